package plugin.siren.API;

import com.hypixel.hytale.server.core.Message;

import java.util.List;

import javax.annotation.Nonnull;

public interface AdminConfigSection {
    /**
     * Both builtin bounds lie below SORT_LAST, so a section that keeps the default sort key falls
     * outside the builtin range.
     */
    int SORT_BUILTIN_FIRST = 100;
    int SORT_BUILTIN_LAST = 10_000;
    /** The default sort order. */
    int SORT_LAST = 100_000;

    @Nonnull
    String getKey();

    @Nonnull
    Message getLabel();

    @Nonnull
    Message getHint();

    @Nonnull
    List<AdminConfigField> getFields();

    /** Sort key for the section's tab. */
    default int getSortOrder() {
        return SORT_LAST;
    }

    /** False hides the tab. */
    default boolean isVisible() {
        return true;
    }

    void save();
}
