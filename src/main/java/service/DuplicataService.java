package service;

import beans.Duplicata;

import com.norrebex.utils.SignatureUtils;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.List;

public class DuplicataService {

    /**
     * check the signature chain of a duplicatas file
     *
     * @return one line per faulty row
     */
    public List<String> checkDuplicata(List<? extends Duplicata> duplicatas) throws IOException, GeneralSecurityException {
        // The wildcard also accepts DuplicataJustificatifPayment rows. Each list is its own chain,
        // starting from "".
        return SignatureUtils.checkChain(duplicatas, Duplicata::getEmprinteWithoutPreviousSignature,
                Duplicata::getSignature, Duplicata::getMsgIntegrityError);
    }
}
