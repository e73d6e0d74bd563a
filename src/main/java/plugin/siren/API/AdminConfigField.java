package plugin.siren.API;

/** One field of an {@link AdminConfigSection}; other plugins implement it. */
public interface AdminConfigField {
}
