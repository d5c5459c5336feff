/*
 * Runs a script of steps from the play system property through a Host, defaulting to a short
 * round. Each step maps to one Host call. After it, one second of frames runs, the next started
 * activity is taken as the page, and a state line is printed. Screenshots are written only in
 * native graphics mode, taken from the activity's decor view.
 */
package brabelio.jokerswild;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.ui.AppUtils;
import app.ui.CanvasRenderer;

/**
 * The start command: plays MyApp on Robolectric, the host, by the steps in -Dplay (comma-separated): bet, deal,
 * card1 ... card5, wait N (ms), back, yes, nope, offline, online, rotate. Each step is followed by a second of frames,
 * a line of the game's state and the page the game opened, and in native graphics its screen in target/play/NN-step.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

    @Test
    public void play() throws Exception {
        Host host = new Host();
        File dir = new File("target/play");
        dir.mkdirs();
        String[] steps = System.getProperty("play", "wait 6000,bet,bet,deal,card2,deal,wait 3000").split(",");
        for (int idx = 0; idx < steps.length; idx++) {
            String step = steps[idx].trim();
            // "wait 3000" parses the number after the word, with spaces trimmed.
            if (step.startsWith("wait")) host.frames(Long.parseLong(step.substring(4).trim()));
            else if (step.equals("bet")) host.tap(6);
            else if (step.equals("deal")) host.tap(7);
            else if (step.matches("card[1-5]")) host.tap(step.charAt(4) - '1');
            else if (step.equals("back")) host.app.onBackPressed();
            else if (step.equals("yes") || step.equals("nope")) {
                Dialog open = Host.dialog();
                if (open == null) System.out.println(step + ": no dialog is open");
                else {
                    // Yes on an AlertDialog answers the exit question, so the line is printed
                    // before the process ends.
                    if (step.equals("yes") && open instanceof AlertDialog) System.out.println("yes: the game exits");
                    Host.answer(step.equals("yes"));
                }
            } else if (step.equals("offline") || step.equals("online")) host.online(step.equals("online"));
            else if (step.equals("rotate")) host.recreate();
            else throw new IllegalArgumentException("unknown step " + step);
            host.frames(1000);
            // getNextStartedActivity takes the intent off the queue, so each page is reported
            // once.
            Intent page = shadowOf(host.app).getNextStartedActivity();
            System.out.println(String.format("%02d %-8s ", idx + 1, step) + state().replace('\n', ' ')
                    + " | page " + (page == null ? "none" : page.getData()));
            if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) continue;
            Bitmap screen = host.screen();
            // Files are named by step number and step, with spaces as dashes, such as
            // 01-wait-6000.png.
            try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", idx + 1, step.replace(' ', '-'))))) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    static String state() {
        StringBuilder cards = new StringBuilder(), holds = new StringBuilder();
        for (int idx = 0; idx < 5; idx++) {
            int code = MySettings.cards == null ? 0 : MySettings.cards[5 + idx];
            // Each card prints as its rank label and suit letter; 53 prints as JK and 0 as --.
            cards.append(code == 0 ? "--" : code == 53 ? "JK" : CanvasRenderer.RANK_LABELS[(code - 1) / 4] + "CDHS".charAt((code - 1) % 4)).append(' ');
            holds.append(MySettings.holds != null && MySettings.holds[15 + idx] ? 'H' : '-');
        }
        Dialog dialog = Host.dialog();
        // An expired notice prints as null, matching what MyRender shows.
        String notice = AppUtils.elapsedMs < CanvasRenderer.noticeUntil ? CanvasRenderer.notice : null;
        return String.format("stage %d credits %d bet %d cards %sholds %s hand %s payout %d | message %s | notice %s"
                        + " | toast %s | spoken %s | dialog %s",
                MySettings.stage, MySettings.credits, MySettings.bet, cards, holds,
                MySettings.handNames[MySettings.handRank], MySettings.payout, CanvasRenderer.message,
                notice, ShadowToast.getTextOfLatestToast(),
                shadowOf(AppUtils.tts).getLastSpokenText(), dialog == null ? null : shadowOf(dialog).getTitle());
    }
}
