package plugin.siren.API;

import javax.annotation.Nullable;

/** What other plugins read and hand in: the limits, and who owns progression. */
public final class CultivationAPI {

    private static final int MAX_TECHNIQUE_PRESETS = 5;
    private static final int MAX_PROFILES = 3;

    @Nullable
    private static volatile ProgressionProvider progressionProvider;

    private CultivationAPI() {
    }

    public static int getMaxTechniquePresets() {
        return MAX_TECHNIQUE_PRESETS;
    }

    public static int getMaxProfiles() {
        return MAX_PROFILES;
    }

    /** The provider another plugin registered to own progression, or null. */
    @Nullable
    public static ProgressionProvider getProgressionProvider() {
        return progressionProvider;
    }

    public static void setProgressionProvider(@Nullable ProgressionProvider provider) {
        progressionProvider = provider;
    }
}
