/*
 * Builds impression callback parameters from a Bundle and sends them, shaped by a rendition id and
 * type set beforehand.
 */
package tv.freewheel.staticlib.ad.handler;

import android.os.Bundle;

import java.net.MalformedURLException;

import tv.freewheel.staticlib.ad.EventCallback;

public class AdImpressionCallbackHandler extends EventCallbackHandler {

    /**
     * -1 marks unset; only positive ids are sent as reid.
     */
    private int reid = -1;
    private int type;

    public AdImpressionCallbackHandler(EventCallback eventCallback) throws MalformedURLException {
        super(eventCallback);
    }

    public void send(Bundle data) {
        if (reid > 0) {
            setParameter("reid", String.valueOf(reid));
        }

        boolean isReplay = data.getBoolean("replay");
        boolean isEndpoint = data.getBoolean("endAck");

        // common "metr"
        setParameter("metr", String.valueOf(data.getInt("metr")));

        if (isEndpoint) {
            // only type 0 sends an end acknowledgement
            if (type != 0) return;
            setParameter("init", "0");
            setParameter("last", "1");
            setParameter("ct", String.valueOf(data.getLong("ct")));

        } else {
            setParameter("init", "1");
            if (type == 0) {
                setParameter("last", "0");
                setParameter("ct", String.valueOf(data.getLong("ct")));
            } else {
                setParameter("last", "1");
            }
            // The start path also fires the tracking callback, before any replay override of init.
            sendTrackingCallback();
        }

        if (isReplay) {
            // Replay overrides init after the start or end branch set it, so a replayed end sends
            // init 2, last 1.
            setParameter("init", "2");
        }

        send();
    }

    public void setRenditionId(int reid) {
        // Zero or negative ids are ignored, keeping the earlier id.
        if (reid > 0) this.reid = reid;
    }

    public void setType(int t) {
        type = t;
    }

}
