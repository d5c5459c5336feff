/*
 * Paints a whole frame of the video poker board on each call to draw. It draws the background, the
 * two top buttons and the five cards, then below them the pay table, the credit, bet and win
 * totals and the statistics, and last the message and notice banners over the cards. Every value
 * is read from static state in MySettings, CanvasRenderer and AppUtils. The only state owned here
 * is flashUntil, which times the blink. The helpers set paint colour and font before they draw, so
 * the order of calls in draw decides what lies on top.
 */
package brabelio.jokerswild;

import android.graphics.Rect;
import android.graphics.Typeface;

import app.ui.AppUtils;
import app.ui.CanvasRenderer;

/**
 * Draws the board into CanvasRenderer.bitmap on every frame from the game state in MySettings, CanvasRenderer and
 * AppUtils; it keeps nothing of its own but the blink of a statistic.
 */
final class MyRender {

    // Suit signs in suit order: clubs, diamonds, hearts, spades
    static final String[] SUITS = {"\u2663", "\u2666", "\u2665", "\u2660"};

    /**
     * Colours are ARGB with full alpha. Elsewhere in this class, 0 means no box for line rather
     * than a colour.
     */
    static final int YELLOW = 0xFFFFD700, BLUE = 0xFF0000A0, GREY = 0xFF707070, WHITE = 0xFFFFFFFF;

    // When the statistic at flashCard stops blinking; 0 while none blinks
    static long flashUntil;

    static void draw() {
        // s scales the layout's fixed offsets, such as 330, 670 and 885, to the canvas.
        float s = CanvasRenderer.scale;
        CanvasRenderer.setPaintColor(CanvasRenderer.backgroundColor);
        // Filling the whole canvas first leaves nothing from the previous frame.
        CanvasRenderer.fillRect(0, 0, CanvasRenderer.canvasSize.x, CanvasRenderer.canvasSize.y);

        // Top band: a button that does nothing now (offline, refill running) is grey
        boolean live = AppUtils.connected && !MySettings.refillStarted;
        button(CanvasRenderer.regions[6], "BET ONE", live);
        // In stage 3, the holding stage, the second press draws, so the label reads DRAW. In every
        // other stage it reads DEAL.
        button(CanvasRenderer.regions[7], MySettings.stage == 3 ? "DRAW" : "DEAL", live);

        for (int slot = 0; slot < 5; slot++) card(slot, CanvasRenderer.regions[slot]);

        // Under the cards, six rows: the pay table in two columns, then credits, bet and win, then the statistics
        float top = AppUtils.controlsBottom, row = (AppUtils.canvasHeight - top) / 6f;
        font(CanvasRenderer.condensed, row * 0.55f);
        // With no bet placed, the table is priced as for a bet of one.
        int bet = MySettings.bet == 0 ? 1 : MySettings.bet;
        // Ranks 0-5 fill the left column and 6-10 the right, 330 units across. rank % 6 picks the
        // row, so rank 7 sits in the second row on the right. The current hand is drawn in blue on
        // a yellow box, the others in yellow with no box.
        for (int rank = 0; rank < 11; rank++) {
            boolean current = rank == MySettings.handRank;
            line(AppUtils.leftMargin + (rank < 6 ? 0 : 330) * s, top + (rank % 6) * row, 320 * s, row,
                    MySettings.handNames[rank], AppUtils.formatNumber(MySettings.payoutFor(rank, bet)),
                    current ? YELLOW : 0, current ? BLUE : YELLOW);
        }
        String[] totals = {"CREDITS", "BET", "WIN"};
        long[] amounts = {MySettings.credits, MySettings.bet, MySettings.payout};
        // idx * 2 puts credits, bet and win on rows 0, 2 and 4.
        for (int idx = 0; idx < 3; idx++) {
            line(AppUtils.leftMargin + 670 * s, top + idx * 2 * row, 200 * s, row, totals[idx],
                    AppUtils.formatNumber(amounts[idx]), 0, WHITE);
        }
        // flashMode 1 makes the statistic at flashCard blink for three seconds
        if (CanvasRenderer.flashMode == 1 && flashUntil == 0) flashUntil = AppUtils.elapsedMs + 3000;
        // Once elapsedMs passes the deadline, flashMode is cleared along with flashUntil, so a
        // later flashMode 1 starts a fresh three seconds instead of ending at once.
        if (flashUntil != 0 && AppUtils.elapsedMs > flashUntil) {
            CanvasRenderer.flashMode = 0;
            flashUntil = 0;
        }
        // elapsedMs / 250 % 2 switches every 250 ms: lit for 0-249, dark for 250-499, and so on.
        boolean blinkOn = CanvasRenderer.flashMode == 1 && AppUtils.elapsedMs / 250 % 2 == 0;
        // The statistics are handNames and stats 12 to 16, one per row. Only the one at flashCard
        // turns red, and only while lit.
        for (int stat = 12; stat < 17; stat++) {
            boolean lit = blinkOn && stat == CanvasRenderer.flashCard;
            line(AppUtils.leftMargin + 885 * s, top + (stat - 12) * row, 210 * s, row, MySettings.handNames[stat],
                    AppUtils.formatNumber(MySettings.stats[stat]), lit ? 0xFFFF0000 : 0, WHITE);
        }

        // The message, then the notice line by line, over the cards
        Rect cards = CanvasRenderer.regions[0];
        if (CanvasRenderer.message != null) {
            float y = cards.top + cards.height() * 0.3f;
            banner(y, cards.height() * 0.2f);
            CanvasRenderer.drawMarkedText(CanvasRenderer.center.x, y, 0, 0, CanvasRenderer.message);
        }
        // A notice shows only until noticeUntil. After that it is skipped, though the field still
        // holds it.
        if (CanvasRenderer.notice != null && AppUtils.elapsedMs < CanvasRenderer.noticeUntil) {
            String[] lines = CanvasRenderer.notice.split("\n");
            float y = cards.top + cards.height() * 0.65f, height = cards.height() * 0.12f;
            // The band grows with the line count: three lines of height h get a band 3.5h tall.
            banner(y, height * (lines.length + 0.5f));
            font(CanvasRenderer.sansBold, height * 0.7f);
            for (int idx = 0; idx < lines.length; idx++) {
                // Lines are centred on y: with three lines the offsets are -1, 0 and +1 line
                // heights.
                CanvasRenderer.drawTextAligned(CanvasRenderer.center.x, y + (idx - (lines.length - 1) / 2f) * height,
                        0, 0, lines[idx]);
            }
        }
        // banner turns on the white outline, and resetting it here keeps it off the next frame's
        // text.
        CanvasRenderer.setOutline(0, 0);
    }

    // Text size in pixels, through setTypeface, which takes it in density units
    static void font(Typeface face, float pixels) {
        // Adding 0.5 before the cast rounds to the nearest unit: 33 pixels at densityScale 2 gives
        // 17.
        CanvasRenderer.setTypeface(face, (int) (pixels / CanvasRenderer.densityScale + 0.5f), true);
    }

    static void button(Rect region, String label, boolean live) {
        CanvasRenderer.setPaintColor(live ? YELLOW : GREY);
        // Example: a 100-pixel-tall region is inset by 10 on each side and drawn with corner radii
        // of 20.
        int inset = region.height() / 10;
        CanvasRenderer.drawRoundRect(region.left + inset, region.top + inset, region.right - inset,
                region.bottom - inset, inset * 2, inset * 2, true);
        CanvasRenderer.setPaintColor(live ? BLUE : 0xFFB0B0B0);
        font(CanvasRenderer.sansBold, region.height() * 0.4f);
        CanvasRenderer.drawTextAligned(region.exactCenterX(), region.exactCenterY(), 0, 0, label);
    }

    // One table row: the name on the left, the amount on the right, on a box of the given colour unless it is 0
    static void line(float x, float y, float width, float height, String name, String amount, int box, int text) {
        if (box != 0) {
            CanvasRenderer.setPaintColor(box);
            CanvasRenderer.fillRect(x, y, x + width, y + height);
        }
        CanvasRenderer.setPaintColor(text);
        // The name starts, and the amount ends, 0.2 row heights in from the box edges, both
        // centred on the row.
        CanvasRenderer.drawTextAligned(x + height * 0.2f, y + height / 2, -1, 0, name);
        CanvasRenderer.drawTextAligned(x + width - height * 0.2f, y + height / 2, 1, 0, amount);
    }

    // A dark band across the board behind text centred at y, in yellow text with a white outline
    static void banner(float y, float height) {
        // The 0xE0 alpha leaves the band slightly see-through over the cards.
        CanvasRenderer.setPaintColor(0xE0000000);
        CanvasRenderer.fillRect(AppUtils.leftMargin, y - height / 2, AppUtils.rightEdge, y + height / 2);
        CanvasRenderer.setPaintColor(YELLOW);
        CanvasRenderer.setOutline(1, WHITE);
        // The paint, outline and font stay set for the caller's text, which is why draw writes its
        // text right after calling banner.
        font(CanvasRenderer.sansBold, height * 0.6f);
    }

    // One card of cards[5..9]: back frames while dealing and for no card, else the face with its rank and suit
    static void card(int slot, Rect region) {
        // The hand lives at indexes 5-9 of MySettings.cards. A null array draws every slot as a
        // back.
        int code = MySettings.cards == null ? 0 : MySettings.cards[5 + slot];
        int frame = CanvasRenderer.frameIndex;
        // Frames 1-4 are drawn with sprites 0-3. Sprite 0 also serves as the back for an empty
        // slot.
        boolean dealing = frame >= 1 && frame <= 4;
        if (dealing || code == 0) {
            CanvasRenderer.drawSprite(dealing ? frame - 1 : 0, region.left, region.top);
            return;
        }
        // Card codes as in the native library: 1 + rank * 4 + suit, 53 the joker
        boolean joker = code == 53;
        // Example: code 38 gives rank 9 and suit 1, drawn with sprite 8 + 0 + 1 = 9. Code 5 gives
        // rank 1 and suit 0, so sprite 4. Ranks below 9 share one face sprite per suit, ranks 9-12
        // use sprites 8-23, and the joker uses 24.
        int rank = (code - 1) / 4, suit = (code - 1) % 4, h = region.height();
        CanvasRenderer.drawSprite(joker ? 24 : rank < 9 ? 4 + suit : 8 + (rank - 9) * 4 + suit, region.left, region.top);
        if (joker) {
            CanvasRenderer.setPaintColor(0xFF800080);
            font(CanvasRenderer.sansBold, h * 0.14f);
            CanvasRenderer.drawTextAligned(region.exactCenterX(), region.exactCenterY(), 0, 0, "JOKER");
        } else {
            CanvasRenderer.setPaintColor(CanvasRenderer.SUIT_COLORS[suit]);
            font(CanvasRenderer.sansBold, h * 0.18f);
            CanvasRenderer.drawTextAligned(region.left + region.width() * 0.25f, region.top + h * 0.15f, 0, 0,
                    CanvasRenderer.RANK_LABELS[rank]);
            font(CanvasRenderer.sansBold, h * 0.35f);
            CanvasRenderer.drawTextAligned(region.exactCenterX(), region.top + h * 0.58f, 0, 0, SUITS[suit]);
        }
        // The player's holds are holds[15..19] and are shown only in stage 3. The marks for cards
        // that made the hand, read in stages 4 and 5, are holds[5..9].
        if (MySettings.stage == 3 && MySettings.holds[15 + slot]) {
            // HELD while holding
            CanvasRenderer.setPaintColor(YELLOW);
            CanvasRenderer.fillRect(region.left, region.bottom - h * 0.16f, region.right, region.bottom - h * 0.04f);
            CanvasRenderer.setPaintColor(BLUE);
            font(CanvasRenderer.sansBold, h * 0.09f);
            CanvasRenderer.drawTextAligned(region.exactCenterX(), region.bottom - h * 0.1f, 0, 0, "HELD");
        } else if ((MySettings.stage == 4 || MySettings.stage == 5) && MySettings.holds[5 + slot]) {
            // After the draw, a frame round each card that made the hand
            CanvasRenderer.setPaintColor(0xFFFF0000);
            CanvasRenderer.setStrokeWidth(3);
            CanvasRenderer.drawRoundRect(region.left, region.top, region.right, region.bottom, h / 20, h / 20, false);
        }
    }
}
