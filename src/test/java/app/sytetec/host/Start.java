package app.sytetec.host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import app.sytetec.backend.Backend;

/**
 * The app's host here: starts the backend stand-in, launches the app through its manifest under
 * Robolectric, prints the screen after each step and takes the user's commands from standard input:
 * tap <id or text> | longtap <id or text> | type <id> <text> | done <id> (keyboard Done) | scroll <id or text> | pull <id> | back |
 * wait <seconds> | screen | push <key=value ...> | open [key=value ...] | sms <text> | png <file> | quit
 * (open: the app is closed and opened again from its icon, or with extras as from a notification;
 * sms: a text message handed to the Home screen; "<id or text>#n" is the n-th view so called). What the app opens
 * outside itself is printed too.
 * Environment: START_REFERRER (the install referrer the store hands over before the first start),
 * START_EXTRAS (the extras of the first start, "key=value ...").
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Lines of standard input, read from the start: the Robolectric run itself leaves System.in at its end. */
    private static final String INPUT = "app.sytetec.host.Start.input";

    public static void main(String[] args) {
        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        System.getProperties().put(INPUT, input);
        Thread reader = new Thread(() -> {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                for (String line; (line = in.readLine()) != null; ) {
                    input.add(line);
                }
            } catch (Exception ignored) {
            }
            input.add("quit");
        });
        reader.setDaemon(true);
        reader.start();
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Backend backend = new Backend().start();
        try {
            String referrer = System.getenv("START_REFERRER");
            if (referrer != null && !referrer.isEmpty()) {
                AppDriver.installReferrer(referrer);
            }
            AppDriver app = AppDriver.launch(System.getenv("START_EXTRAS"));
            System.out.println(app.screen());
            @SuppressWarnings("unchecked")
            BlockingQueue<String> in = (BlockingQueue<String>) System.getProperties().get(INPUT);
            for (String line; (line = in.take()) != null; ) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                String[] parts = line.split("\\s+", 3);
                String command = parts[0];
                if (command.equals("quit")) {
                    break;
                }
                try {
                    switch (command) {
                        case "tap":
                            app.tap(line.substring(4).trim());
                            break;
                        case "longtap":
                            app.longTap(line.substring(8).trim());
                            break;
                        case "pull":
                            app.pull(parts[1]);
                            break;
                        case "scroll":
                            app.scrollTo(line.substring(7).trim());
                            break;
                        case "type":
                            app.type(parts[1], parts.length > 2 ? parts[2] : "");
                            break;
                        case "done":
                            app.done(parts[1]);
                            break;
                        case "back":
                            app.back();
                            break;
                        case "wait":
                            app.pass(Duration.ofMillis((long) (Double.parseDouble(parts[1]) * 1000)), true);
                            break;
                        case "push":
                            app.push(line.substring(5).trim());
                            break;
                        case "open":
                            app.open(line.substring(4).trim());
                            break;
                        case "sms":
                            app.sms(line.substring(3).trim());
                            break;
                        case "png":
                            app.png(parts[1]);
                            System.out.println("(drawn to " + parts[1] + ")");
                            break;
                        case "screen":
                            break;
                        default:
                            System.out.println("(commands: tap, longtap, type, done, scroll, pull, back, wait, screen, push, open, sms, png, quit)");
                            continue;
                    }
                } catch (Exception e) {
                    System.out.println("(" + e.getMessage() + ")");
                }
                System.out.println("> " + line);
                while (!app.outside.isEmpty()) {
                    System.out.println("(opened outside the app: " + app.outside.remove(0) + ")");
                }
                System.out.println(app.screen());
            }
        } finally {
            backend.stop();
        }
    }
}
