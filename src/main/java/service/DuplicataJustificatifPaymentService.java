package service;

/**
 * checks duplicatas_justificatif_payment.csv with the rule of DuplicataService
 */
public class DuplicataJustificatifPaymentService extends DuplicataService {
}
