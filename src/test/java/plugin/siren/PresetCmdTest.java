/*
 * Checks Alice's technique-preset subcommands; she joins with one preset, Preset 1, and the cap is
 * five, so 'new' succeeds four times before it is refused.
 */
package plugin.siren;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hypixel.hytale.server.core.HytaleServer;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PresetCmdTest {

    /**
     * The listing ends with this usage line, and an unknown subcommand prints it alone.
     */
    private static final String USAGE = "[Alice] Usage: /cultivation preset [list|new|rename|delete|switch] [name|number]";

    private HytaleServer server;

    @BeforeEach
    void join() throws Exception {
        this.server = new HytaleServer();
        this.server.run("Alice: cultivation preset");
    }

    private List<String> preset(String words) {
        return this.server.run("Alice: cultivation preset " + words);
    }

    @Test
    void listNumbersThePresetsAndMarksTheActiveOne() {
        this.preset("new Sword");
        // Entries are numbered from 1, and a new preset becomes the active one.
        assertEquals(List.of("[Alice] Technique presets (2/5):", "[Alice] 1. Preset 1", "[Alice] 2. Sword (active)", USAGE),
                this.preset("list"));
    }

    @Test
    void newCreatesAndActivatesAPresetUpToTheCap() {
        assertEquals(List.of("[Alice] Created preset Preset 2; it is now active."), this.preset("new"));
        this.preset("new");
        this.preset("new");
        this.preset("new");
        assertEquals(List.of("[Alice] You already have the most presets (5)."), this.preset("new"));
    }

    @Test
    void renameNamesTheActivePresetAndNeedsAName() {
        assertEquals(List.of("[Alice] Active preset renamed to Blade."), this.preset("rename Blade"));
        assertEquals(List.of("[Alice] Give the preset a name."), this.preset("rename"));
    }

    @Test
    void deleteKeepsTheActivePresetInPlaceAndRefusesTheLastOne() {
        this.preset("new B");
        this.preset("new C");
        this.preset("switch B");
        // Presets are Preset 1, B, C with B active; deleting number 1 leaves B active, and a bare
        // delete then removes the active B, leaving C.
        assertEquals(List.of("[Alice] Deleted preset Preset 1. Active preset: B."), this.preset("delete 1"));
        assertEquals(List.of("[Alice] Deleted preset B. Active preset: C."), this.preset("delete"));
        this.preset("new D");
        // D, made active by new, is deleted by name and C becomes active again.
        assertEquals(List.of("[Alice] Deleted preset D. Active preset: C."), this.preset("delete D"));
        assertEquals(List.of("[Alice] No such preset."), this.preset("delete nope"));
        // With only C left, a bare delete is refused.
        assertEquals(List.of("[Alice] Your last preset can't be deleted."), this.preset("delete"));
    }

    @Test
    void switchActivatesByNumberOrNameAndRefusesWhatMatchesNothing() {
        this.preset("new Sword");
        assertEquals(List.of("[Alice] Switched to preset Preset 1."), this.preset("switch 1"));
        // Names match regardless of case, while 0 and unknown names match nothing.
        assertEquals(List.of("[Alice] Switched to preset Sword."), this.preset("switch SWORD"));
        assertEquals(List.of("[Alice] No such preset."), this.preset("switch 0"));
        assertEquals(List.of("[Alice] No such preset."), this.preset("switch nope"));
        assertEquals(List.of(USAGE), this.preset("juggle"));
    }
}
