/*
 * Holder that gives other listeners access to the ReadingPartner screen through the
 * PartnerCallback interface; it adds no behaviour of its own.
 */
package app.listeners;

import app.home.PartnerCallback;
import id.weldelin.kbk1011261.main.ReadingPartner;

public class ReadingPartnerCallback implements PartnerCallback {
    public final ReadingPartner partner;

    public ReadingPartnerCallback(ReadingPartner partner) {
        this.partner = partner;
    }
}
