/*
 * Holds the string keys that name each data module, the CSV file name for each module, and a few
 * property keys, and maps a module key to its file through the FILE_NAME enum. FileReader passes a
 * module key to getFile_name and appends the enum's toString result to the archive folder path, so
 * each module key here must match one of the file constants. The module keys are also the case
 * labels of FileReader's switch, which is why they are compile-time constant strings.
 */
package com.norrebex.utils;

import java.io.File;

public class AppConstants {

    /**
     * property file name
     */
    public static final String PROPERTY_FILE_NAME = "archive.properties";
    /**
     * Folder name under the user's home directory; the controller builds the same folder name with
     * a literal when it opens the archive chooser.
     */
    public static final String child = "procaisse-properties";
    /**
     * Name of the system property to read for the home directory, not the directory path itself.
     */
    public static final String HOME_VAR_DIR = "user.home";

    /**
     * grand total periodes
     */
    public static final String GTP = "gtp";
    /**
     * factures
     */
    public static final String FACTURE = "facture";
    /**
     * header tickets
     */
    public static final String TICKET = "ticket";
    /**
     * grand totals tickets
     */
    public static final String GRAND_TOTAL_TICKET = "grandTotalTicket";
    /**
     * duplicatas
     */
    public static final String DUPLICATA = "duplicata";
    /**
     * DuplicataJustificatifPayment
     */
    public static final String DUPLICATA_JUSTIFICATIF_PAYMENT = "duplicata_justificatif_payment";
    /**
     * JustificatifPayment
     */
    public static final String JUSTIFICATIF_PAYMENT = "justificatif_payment";
    /**
     * Grand Total Période
     */
    public static final String GTP_FILE_NAME = File.separator + "Grand Total Période.csv";
    /**
     * factures
     */
    public static final String FACTURE_FILE_NAME = File.separator + "factures.csv";
    /**
     * entête d’encaissement
     */
    public static final String TICKET_FILE_NAME = File.separator + "entête d’encaissement.csv";
    /**
     * grand total tickets
     */
    public static final String GRAND_TOTAL_TICKET_FILE_NAME = File.separator + "grand_total_ticket.csv";
    /**
     * duplicatas factures
     */
    public static final String DUPLICATA_FILE_NAME = File.separator + "duplicatas.csv";
    /**
     * duplicatas payments
     */
    public static final String DUPLICATA_JUSTIFICATIF_PAYMENT_FILE_NAME = File.separator + "duplicatas_justificatif_payment.csv";
    /**
     * justificatifs payments
     */
    public static final String JUSTIFICATIF_PAYMENT_FILE_NAME = File.separator + "justificatif_payment.csv";

    /**
     * csv file of each module
     */
    public enum FILE_NAME {
        /**
         * Grand Total Période
         */
        FILE_GTP(AppConstants.GTP_FILE_NAME),
        /**
         * factures
         */
        FILE_FACTURE(AppConstants.FACTURE_FILE_NAME),
        /**
         * entête d’encaissement
         */
        FILE_TICKET(AppConstants.TICKET_FILE_NAME),
        /**
         * grand_total_ticket
         */
        FILE_GRAND_TOTAL_TICKET(AppConstants.GRAND_TOTAL_TICKET_FILE_NAME),
        /**
         * duplicatas
         */
        FILE_DUPLICATA(AppConstants.DUPLICATA_FILE_NAME),
        /**
         * duplicatas_justificatif_payment
         */
        FILE_DUPLICATA_JUSTIFICATIF_PAYMENT(AppConstants.DUPLICATA_JUSTIFICATIF_PAYMENT_FILE_NAME),
        /**
         * justificatif_payment
         */
        FILE_JUSTIFICATIF_PAYMENT(AppConstants.JUSTIFICATIF_PAYMENT_FILE_NAME);

        /**
         * Starts with File.separator, because every file constant above does, and toString hands
         * it out unchanged.
         */
        private final String name;

        private FILE_NAME(String name) {
            this.name = name;
        }

        /**
         * Compares n with each module key ignoring case, so "GTP" and "gtp" both give FILE_GTP.
         * The keys are distinct, so the order of the tests does not matter. Any other value,
         * including null, since equalsIgnoreCase(null) is false, also ends at FILE_GTP, so an
         * unknown module reads the period totals file.
         */
        public static FILE_NAME getFile_name(String n) {

            if (AppConstants.GTP.equalsIgnoreCase(n)) {
                return FILE_NAME.FILE_GTP;
            }
            if (AppConstants.FACTURE.equalsIgnoreCase(n)) {
                return FILE_NAME.FILE_FACTURE;
            }
            if (AppConstants.TICKET.equalsIgnoreCase(n)) {
                return FILE_NAME.FILE_TICKET;
            }
            if (AppConstants.GRAND_TOTAL_TICKET.equalsIgnoreCase(n)) {
                return FILE_NAME.FILE_GRAND_TOTAL_TICKET;
            }
            if (AppConstants.DUPLICATA.equalsIgnoreCase(n)) {
                return FILE_NAME.FILE_DUPLICATA;
            }
            if (AppConstants.DUPLICATA_JUSTIFICATIF_PAYMENT.equalsIgnoreCase(n)) {
                return FILE_NAME.FILE_DUPLICATA_JUSTIFICATIF_PAYMENT;
            }
            if (AppConstants.JUSTIFICATIF_PAYMENT.equalsIgnoreCase(n)) {
                return FILE_NAME.FILE_JUSTIFICATIF_PAYMENT;
            }
            return FILE_NAME.FILE_GTP;

        }

        /**
         * FileReader relies on this override when it concatenates the constant into a path;
         * without it, the enum constant's own name such as FILE_GTP would end up in the path.
         */
        @Override
        public String toString() {
            return name;
        }
    }
    /**
     * Dotted key strings for an address and printer settings; only the key names are held here.
     */
    public static String ADDRESS_IP = "address.ip";
    public static String PRINTER_NAME = "printer.name";
    public static String PRINTER_WIDTH = "printer.width";
    public static String PRINTER_TYPE = "printer.type";


}
