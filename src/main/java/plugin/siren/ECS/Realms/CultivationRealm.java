package plugin.siren.ECS.Realms;

import java.util.Arrays;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public enum CultivationRealm {
    MORTAL, QI_CONDENSATION, FOUNDATION_ESTABLISHMENT, CORE_FORMATION, NASCENT_SOUL;

    @Nonnull
    public String getTranslationKey() {
        return "server.cultivation.realm." + this.name().toLowerCase(Locale.ROOT);
    }

    /** The realm whose name equals the trimmed value, ignoring case; null for anything else. */
    @Nullable
    public static CultivationRealm fromName(@Nullable String value) {
        return value == null ? null : Arrays.stream(values())
                .filter(realm -> realm.name().equalsIgnoreCase(value.trim())).findFirst().orElse(null);
    }
}
