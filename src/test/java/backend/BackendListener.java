package backend;

import com.google.gson.Gson;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

/** Starts the backend stand-in in its own process before the tests (and the start command) when it is not running. */
public class BackendListener extends RunListener {

    private static Process process;

    @Override
    public void testRunStarted(Description description) throws Exception {
        start();
    }

    public static synchronized void start() throws Exception {
        String ip = System.getProperty("backend.ip", "127.0.0.1");
        // Returns early if this JVM already launched a process or if something already listens, so
        // repeated calls start at most one.
        if (process != null || answers(ip)) {
            return;
        }
        String classpath = location(Backend.class) + File.pathSeparator + location(Gson.class);
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "-cp", classpath, "-Dbackend.ip=" + ip,
                "-Dbackend.data=" + System.getProperty("backend.data"),
                "-Dbackend.keystore=" + System.getProperty("backend.keystore"), Backend.class.getName())
                .inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Polls every 100 ms, up to 300 times (about 30 s). It throws if the child exits first,
        // and it simply returns if the loop runs out.
        for (int i = 0; i < 300 && !answers(ip); i++) {
            if (!process.isAlive()) {
                throw new IllegalStateException("the backend stand-in did not start");
            }
            Thread.sleep(100);
        }
    }

    private static boolean answers(String ip) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, 80), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String location(Class<?> type) throws Exception {
        return new File(type.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    }
}
