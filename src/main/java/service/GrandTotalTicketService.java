/*
 * Checks grand_total_ticket.csv by handing its rows to SignatureUtils.checkChain. Each row's
 * fingerprint, a comma and the previous row's signature column must verify against its own
 * signature. Faulty rows are named through getObjectAsString.
 */
package service;

import beans.GrandTotalTicket;

import com.norrebex.utils.SignatureUtils;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.List;

public class GrandTotalTicketService {

    /**
     * check the signature chain of grand_total_ticket.csv
     *
     * @return one line per faulty row
     */
    public List<String> checkGandTotalTickets(List<GrandTotalTicket> grandTotalTickets) throws IOException, GeneralSecurityException {
        return SignatureUtils.checkChain(grandTotalTickets, GrandTotalTicket::getEmprinteWithoutPreviousSignature,
                GrandTotalTicket::getSignature, GrandTotalTicket::getObjectAsString);
    }
}
