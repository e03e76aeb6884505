package beans;

/**
 * One row of duplicatas_justificatif_payment.csv, with the columns and rules of Duplicata.
 */
public class DuplicataJustificatifPayment extends Duplicata {
}
