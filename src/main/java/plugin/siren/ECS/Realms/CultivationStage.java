package plugin.siren.ECS.Realms;

import java.util.Arrays;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public enum CultivationStage {
    EARLY, MIDDLE, LATE, PEAK;

    @Nonnull
    public String getTranslationKey() {
        return "server.cultivation.stage." + this.name().toLowerCase(Locale.ROOT);
    }

    /** The stage whose name equals the trimmed value, ignoring case; null for anything else. */
    @Nullable
    public static CultivationStage fromName(@Nullable String value) {
        return value == null ? null : Arrays.stream(values())
                .filter(stage -> stage.name().equalsIgnoreCase(value.trim())).findFirst().orElse(null);
    }
}
