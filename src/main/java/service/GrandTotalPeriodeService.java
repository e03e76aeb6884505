package service;

import beans.GrandTotalPeriode;

import com.norrebex.utils.SignatureUtils;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.List;

public class GrandTotalPeriodeService {

    /**
     * check the signature chain of Grand Total Période.csv
     *
     * @return one line per faulty row
     */
    public List<String> checkGTP(List<GrandTotalPeriode> grandTotalPeriodes) throws IOException, GeneralSecurityException {
        // Rows are chained in file order, so reordering them breaks the chain. Error lines use
        // getObjectAsString.
        return SignatureUtils.checkChain(grandTotalPeriodes, GrandTotalPeriode::getEmprinteWithoutPreviousSignature,
                GrandTotalPeriode::getSignature, GrandTotalPeriode::getObjectAsString);
    }
}
