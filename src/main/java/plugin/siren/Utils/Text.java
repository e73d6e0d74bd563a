package plugin.siren.Utils;

import com.hypixel.hytale.server.core.Message;

import javax.annotation.Nonnull;

public final class Text {

    private Text() {
    }

    /** The translation message for a server.lang key. */
    @Nonnull
    public static Message of(@Nonnull String key) {
        return Message.translation(key);
    }
}
