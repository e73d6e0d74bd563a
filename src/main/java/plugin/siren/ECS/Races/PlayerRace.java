package plugin.siren.ECS.Races;

import com.hypixel.hytale.server.core.Message;

import java.util.Arrays;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import plugin.siren.Utils.Text;

public enum PlayerRace {
    HUMAN, DEMON, SPIRIT;

    @Nonnull
    public Message toMessage() {
        return Text.of("server.cultivation.race." + this.name().toLowerCase(Locale.ROOT));
    }

    /** The race whose name equals the trimmed value, ignoring case; null for anything else. */
    @Nullable
    public static PlayerRace fromName(@Nullable String value) {
        return value == null ? null : Arrays.stream(values())
                .filter(race -> race.name().equalsIgnoreCase(value.trim())).findFirst().orElse(null);
    }
}
