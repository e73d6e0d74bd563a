package plugin.siren.API;

/** Registered by another plugin through {@link CultivationAPI} when it owns progression. */
public interface ProgressionProvider {
}
