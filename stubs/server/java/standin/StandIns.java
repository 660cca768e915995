/*
 * Starts the stand-ins of the servers the app talks to, on 127.0.0.1: the dispatch center (MQTT broker and
 * responder, Dispatch) and the center/payment/BugHD server (CenterServer). Lines typed on stdin go to the
 * dispatch stand-in as commands until EOF or "quit".
 */
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StandIns {

    public static void main(String[] args) throws Exception {
        Dispatch dispatch = Dispatch.start(18830);
        CenterServer center = CenterServer.start(18080, dispatch.port());
        dispatch.setOrderSink(center::addOrder);
        System.out.println("MQTT broker (dispatch): tcp://127.0.0.1:" + dispatch.port());
        System.out.println("Center / payment / BugHD: http://127.0.0.1:" + center.port() + "/");
        System.out.println("Run the app against them with -Dstandins=http://127.0.0.1:" + center.port() + " (see README)");
        System.out.println("Demo driver: 13800138000 / 123456. Type dispatch commands, \"quit\" to stop.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); )
            if (!line.trim().isEmpty())
                dispatch.command(line.trim());
        center.stop();
        dispatch.stop();
    }
}
