package service;

import beans.EnteteInfo;
import beans.GrandTotalTicket;

import com.norrebex.utils.SignatureUtils;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.List;

public class EnteteService {

    /**
     * check the signature chain of entête d’encaissement.csv, each ticket header taking its
     * amounts from the grand total ticket of the same ticket
     *
     * @return one line per faulty row
     */
    public List<String> checkTickets(List<EnteteInfo> tickets, List<GrandTotalTicket> grandTotalTickets) throws IOException, GeneralSecurityException {
        // The fingerprint needs the grand total ticket's amounts, so it is attached first. A
        // ticket without one is reported as introuvable, yet its signature still chains into the
        // next row.
        return SignatureUtils.checkChain(tickets, ticket -> {
            GrandTotalTicket grandTotalTicket = findGrandTotalTicket(grandTotalTickets, ticket.getTicket());
            if (grandTotalTicket == null) {
                return null;
            }
            // This changes the ticket object in the list passed in.
            ticket.setGrandTotalTicket(grandTotalTicket);
            return ticket.getEmprinteWithoutPreviousSignature();
        }, EnteteInfo::getSignature, EnteteInfo::getMsgIntegrityError);
    }

    /**
     * @return the grand total ticket of the given ticket, null when there is none
     */
    static GrandTotalTicket findGrandTotalTicket(List<GrandTotalTicket> grandTotalTickets, String ticket) {
        // This is a linear scan and the first match wins. Rows with a null ticket are skipped, and
        // a null ticket argument never matches.
        for (GrandTotalTicket grandTotalTicket : grandTotalTickets) {
            if (grandTotalTicket.getTicket() != null && grandTotalTicket.getTicket().equals(ticket)) {
                return grandTotalTicket;
            }
        }
        return null;
    }
}
