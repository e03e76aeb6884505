/*
 * Checks justificatif_payment.csv through SignatureUtils.checkChain. For each proof of payment,
 * getEmprintWithoutSignature, a comma and the previous row's signature column must verify against
 * that row's signature. Faulty rows are named in the errors through getMsgIntegrityError.
 */
package service;

import beans.JustificatifPayment;

import com.norrebex.utils.SignatureUtils;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.List;

public class JustificatifPaymentService {

    /**
     * check the signature chain of justificatif_payment.csv
     *
     * @return one line per faulty row
     */
    public List<String> checkJustificatifPayment(List<JustificatifPayment> justificatifPayments) throws IOException, GeneralSecurityException {
        return SignatureUtils.checkChain(justificatifPayments, JustificatifPayment::getEmprintWithoutSignature,
                JustificatifPayment::getSignature, JustificatifPayment::getMsgIntegrityError);
    }
}
