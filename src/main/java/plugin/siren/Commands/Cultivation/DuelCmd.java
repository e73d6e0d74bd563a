/*
 * Handles the player-facing duel command. execute first checks that the sender is a valid player
 * and that duels are enabled, then lowercases the action and routes it to one handler. Challenge,
 * accept and decline read the optional player argument and pass UUIDs to DuelManager. Only on a
 * SUCCESS result do they notify both sides; any other result is turned into a message key by
 * sendError. Yield reads the sender's current duel, ends it and pays the wager to the opponent.
 * Every path completes the returned future at once, so all the shown work runs inside execute.
 */
package plugin.siren.Commands.Cultivation;

import com.hypixel.hytale.server.core.command.system.AbstractCommand;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.command.system.arguments.system.OptionalArg;
import com.hypixel.hytale.server.core.command.system.arguments.system.RequiredArg;
import com.hypixel.hytale.server.core.command.system.arguments.types.ArgTypes;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.Universe;

import java.util.concurrent.CompletableFuture;

import javax.annotation.Nonnull;

import plugin.siren.Utils.Duel.DuelManager;
import plugin.siren.Utils.Text;

/**
 * {@code duel <challenge|accept|yield|decline> [player] [wager]}.
 *
 * <ul>
 *   <li>{@code duel challenge <player> [wager]} — challenge another player
 *       to a duel, optionally with a wager.</li>
 *   <li>{@code duel accept <player>} — accept a pending challenge and start
 *       the duel.</li>
 *   <li>{@code duel yield} — forfeit the current duel. The opponent is paid
 *       out.</li>
 *   <li>{@code duel decline <player>} — decline a pending challenge.</li>
 * </ul>
 */
public class DuelCmd extends AbstractCommand {

    /**
     * Required first token, matched case-insensitively against challenge, accept, yield or
     * forfeit, and decline in execute.
     */
    private final RequiredArg<String> actionArg =
            this.withRequiredArg("action", "server.commands.cultivation.duel.arg.action.desc", ArgTypes.STRING);
    /**
     * Optional at parse time so that yield can be typed alone; challenge, accept and decline check
     * it themselves and answer with the usage message when it is absent.
     */
    private final OptionalArg<PlayerRef> playerArg =
            this.withOptionalArg("player", "server.commands.cultivation.duel.arg.player.desc", ArgTypes.PLAYER_REF);
    /**
     * Only read by challenge; leaving it out means a wager of 0.
     */
    private final OptionalArg<Integer> wagerArg =
            this.withOptionalArg("wager", "server.commands.cultivation.duel.arg.wager.desc", ArgTypes.INTEGER);

    public DuelCmd() {
        super("duel", "server.commands.cultivation.duel.desc");

        this.requirePermission("cultivation");
        this.setPermissionGroups("hytale:None");
    }

    @Nonnull
    @Override
    protected CompletableFuture<Void> execute(@Nonnull CommandContext context) {
        // Console or other non-player senders get no reply; the command just completes.
        if (!context.isPlayer()) {
            return CompletableFuture.completedFuture(null);
        }

        PlayerRef self = context.senderAs(PlayerRef.class);
        if (self == null || !self.isValid()) {
            return CompletableFuture.completedFuture(null);
        }

        // Checked before the action is parsed, so a disabled feature gives the same message for
        // every subcommand, including unknown ones.
        if (!DuelManager.isEnabled()) {
            self.sendMessage(Text.of("server.cultivation.duel.playerMsg.disabled"));
            return CompletableFuture.completedFuture(null);
        }

        String action = this.actionArg.get(context).toLowerCase();
        switch (action) {
            case "challenge" -> this.handleChallenge(context, self);
            case "accept" -> this.handleAccept(context, self);
            // forfeit is accepted as a synonym for yield.
            case "yield", "forfeit" -> this.handleYield(self);
            case "decline" -> this.handleDecline(context, self);
            // Unknown actions, for example duel fight, fall through to the usage message.
            default -> self.sendMessage(Text.of("server.cultivation.duel.playerMsg.usage"));
        }
        return CompletableFuture.completedFuture(null);
    }

    // duel challenge <player> [wager]
    private void handleChallenge(CommandContext context, PlayerRef self) {
        if (!this.playerArg.provided(context)) {
            self.sendMessage(Text.of("server.cultivation.duel.playerMsg.usage"));
            return;
        }

        PlayerRef target = this.playerArg.get(context);
        if (target == null || !target.isValid()) {
            self.sendMessage(Text.of("server.cultivation.duel.playerMsg.targetOffline"));
            return;
        }

        // Example: duel challenge Bob gives a wager of 0, and duel challenge Bob -5 is refused
        // here before DuelManager is called. Only negatives are rejected in this method; other
        // refusals arrive as a DuelManager result.
        int wager = this.wagerArg.provided(context) ? this.wagerArg.get(context) : 0;
        if (wager < 0) {
            self.sendMessage(Text.of("server.cultivation.duel.playerMsg.invalidWager"));
            return;
        }

        // The sender is the challenger and the target is the challenged. Both messages go out only
        // after SUCCESS, so a refused challenge informs nobody but the sender.
        DuelManager.Result result = DuelManager.challenge(self.getUuid(), target.getUuid(), wager);
        if (result != DuelManager.Result.SUCCESS) {
            sendError(self, result);
            return;
        }

        self.sendMessage(Text.of("server.cultivation.duel.playerMsg.challengeSent")
                .param("player", target.getUsername())
                .param("wager", String.valueOf(wager)));
        target.sendMessage(Text.of("server.cultivation.duel.playerMsg.challengeReceived")
                .param("player", self.getUsername())
                .param("wager", String.valueOf(wager)));
    }

    // duel accept <player>
    private void handleAccept(CommandContext context, PlayerRef self) {
        if (!this.playerArg.provided(context)) {
            self.sendMessage(Text.of("server.cultivation.duel.playerMsg.usage"));
            return;
        }

        PlayerRef challenger = this.playerArg.get(context);
        // Only null is rejected here. An offline challenger still reaches DuelManager.accept, and
        // the notice to them below is sent only if they are still valid.
        if (challenger == null) {
            self.sendMessage(Text.of("server.cultivation.duel.playerMsg.targetOffline"));
            return;
        }

        // Argument order is the accepting player first, then the challenger.
        DuelManager.Result result = DuelManager.accept(self.getUuid(), challenger.getUuid());
        if (result != DuelManager.Result.SUCCESS) {
            sendError(self, result);
            return;
        }

        // The wager is read back from the duel that accept just started, falling back to 0 if no
        // duel is found for the accepting player.
        DuelManager.Duel duel = DuelManager.getDuel(self.getUuid());
        int wager = duel != null ? duel.wager() : 0;

        self.sendMessage(Text.of("server.cultivation.duel.playerMsg.started")
                .param("player", challenger.getUsername())
                .param("wager", String.valueOf(wager)));
        if (challenger.isValid()) {
            challenger.sendMessage(Text.of("server.cultivation.duel.playerMsg.started")
                    .param("player", self.getUsername())
                    .param("wager", String.valueOf(wager)));
        }
    }

    // duel yield  —  forfeit the current duel
    private void handleYield(PlayerRef self) {
        // The duel is read before endDuel, so its opponent and wager are still at hand for the
        // payout and the notice.
        DuelManager.Duel duel = DuelManager.getDuel(self.getUuid());
        if (duel == null) {
            sendError(self, DuelManager.Result.NOT_DUELING);
            return;
        }

        // End duel; opponent wins the wager
        DuelManager.endDuel(self.getUuid());
        // Payout takes the winner first and the yielding player second, with the full stake
        // recorded on the duel.
        DuelManager.payout(duel.opponent(), self.getUuid(), duel.wager());

        self.sendMessage(Text.of("server.cultivation.duel.playerMsg.youYielded"));
        // Looked up by the UUID the duel stores. An offline opponent still gets the payout but no
        // message.
        PlayerRef opponent = Universe.get().getPlayer(duel.opponent());
        if (opponent != null && opponent.isValid()) {
            opponent.sendMessage(Text.of("server.cultivation.duel.playerMsg.opponentYielded")
                    .param("player", self.getUsername()));
        }
    }

    // duel decline <player>
    private void handleDecline(CommandContext context, PlayerRef self) {
        if (!this.playerArg.provided(context)) {
            self.sendMessage(Text.of("server.cultivation.duel.playerMsg.usage"));
            return;
        }

        PlayerRef challenger = this.playerArg.get(context);
        if (challenger == null) {
            self.sendMessage(Text.of("server.cultivation.duel.playerMsg.targetOffline"));
            return;
        }

        // Argument order is the declining player first, then the challenger; both are told only
        // after SUCCESS.
        DuelManager.Result result = DuelManager.decline(self.getUuid(), challenger.getUuid());
        if (result != DuelManager.Result.SUCCESS) {
            sendError(self, result);
            return;
        }

        self.sendMessage(Text.of("server.cultivation.duel.playerMsg.declined")
                .param("player", challenger.getUsername()));
        if (challenger.isValid()) {
            challenger.sendMessage(Text.of("server.cultivation.duel.playerMsg.declinedByTarget")
                    .param("player", self.getUsername()));
        }
    }

    /**
     * Maps each refusal code to its message key. SUCCESS and any code not listed fall back to the
     * usage text. NOT_DUELING is also passed in directly by yield.
     */
    private static void sendError(PlayerRef playerRef, DuelManager.Result result) {
        String key = switch (result) {
            case DISABLED -> "server.cultivation.duel.playerMsg.disabled";
            case SELF -> "server.cultivation.duel.playerMsg.self";
            case ALREADY_DUELING -> "server.cultivation.duel.playerMsg.alreadyDueling";
            case TARGET_DUELING -> "server.cultivation.duel.playerMsg.targetDueling";
            case WAGER_TOO_HIGH -> "server.cultivation.duel.playerMsg.wagerTooHigh";
            case NO_CHALLENGE -> "server.cultivation.duel.playerMsg.noChallenge";
            case NOT_DUELING -> "server.cultivation.duel.playerMsg.notDueling";
            default -> "server.cultivation.duel.playerMsg.usage";
        };
        playerRef.sendMessage(Text.of(key));
    }
}
