package service;

import beans.Facture;
import beans.GrandTotalTicket;

import com.norrebex.utils.SignatureUtils;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.List;

public class FactureService {

    /**
     * check the signature chain of factures.csv, each invoice taking its VAT amounts from the
     * grand total ticket of the same ticket
     *
     * @return one line per faulty row
     */
    public List<String> checkFactures(List<Facture> factures, List<GrandTotalTicket> grandTotalTickets) throws IOException, GeneralSecurityException {
        // setTva must run before the fingerprint, which holds the VAT amounts. An unmatched ticket
        // gives introuvable, and its signature still chains on.
        return SignatureUtils.checkChain(factures, facture -> {
            GrandTotalTicket grandTotalTicket = EnteteService.findGrandTotalTicket(grandTotalTickets, facture.getTicket());
            if (grandTotalTicket == null) {
                return null;
            }
            // This changes the invoice object in the list passed in.
            facture.setTva(grandTotalTicket);
            return facture.getEmprinteWithoutPreviousSignature();
        }, Facture::getSignature, Facture::getMsgIntegrityError);
    }
}
