/*
 * Holds the header data of one ticket (seller identity, document numbers, operation type,
 * timestamp, signature and a linked GrandTotalTicket) and renders it as three kinds of text.
 * toString and create form a comma-separated round trip in the column order that getEntete names,
 * and create accepts rows that lack the last three columns. The two Emprinte methods build a
 * signing string from the VAT amounts and cumul held by grandTotalTicket, then the timestamp, an
 * identifier and the operation type, and share addTVAtoSignature for the VAT part.
 * getObjectAsString and getMsgIntegrityError give readable dumps that are not meant to be parsed
 * back.
 */
package beans;

import com.norrebex.utils.DateUtils;

import java.util.Date;

/**
 * As an IModule, one instance is filled from a split row by create and written back by toString in
 * the same column order.
 */
public class EnteteInfo implements IModule {
    private String id;
    private String numDoc;
    private String versionSoft;
    private int nbPrint;
    private String company;
    private String address;
    private String zipCode;
    private String city;
    private String country;
    private String siret;
    private String codeNAF;
    private String tvaIntra;
    private String typeOperation;
    private int nb_lines;
    private Date timestampGDH;
    private String ticket;
    private String header;
    private String footr;
    private String statutTicket;
    private String signature;
    /**
     * Source of the VAT amounts and cumul for both Emprinte methods, so it must be set before
     * either is called. It is not written by toString or read by create.
     */
    private GrandTotalTicket grandTotalTicket;
    private double tva5;
    private double tva10;
    private double tva20;
    private double total;
    private double tva0;
    private double tva_7_7;
    private double tva_2_5;
    private double tva_2_1;
    private double tva_8_5;
    private String code_caisse;
    private String name_soft;
    private String idUser;
    /**
     * Selects which identifier getEmprinteWithoutPreviousSignature writes: id when true, numDoc
     * when false (the default when the stored row has no such column).
     */
    private boolean use_id_in_signature;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumDoc() {
        return numDoc;
    }

    public void setNumDoc(String numDoc) {
        this.numDoc = numDoc;
    }

    public String getVersionSoft() {
        return versionSoft;
    }

    public void setVersionSoft(String versionSoft) {
        this.versionSoft = versionSoft;
    }

    public int getNbPrint() {
        return nbPrint;
    }

    public void setNbPrint(int nbPrint) {
        this.nbPrint = nbPrint;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getSiret() {
        return siret;
    }

    public void setSiret(String siret) {
        this.siret = siret;
    }

    public String getCodeNAF() {
        return codeNAF;
    }

    public void setCodeNAF(String codeNAF) {
        this.codeNAF = codeNAF;
    }

    public String getTvaIntra() {
        return tvaIntra;
    }

    public void setTvaIntra(String tvaIntra) {
        this.tvaIntra = tvaIntra;
    }

    public int getNb_lines() {
        return nb_lines;
    }

    public void setNb_lines(int nb_lines) {
        this.nb_lines = nb_lines;
    }

    public Date getTimestampGDH() {
        return timestampGDH;
    }

    public void setTimestampGDH(Date timestampGDH) {
        this.timestampGDH = timestampGDH;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getTypeOperation() {
        return typeOperation;
    }

    public void setTypeOperation(String typeOperation) {
        this.typeOperation = typeOperation;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getFootr() {
        return footr;
    }

    public void setFootr(String footr) {
        this.footr = footr;
    }

    public String getIdUser() {
        return idUser;
    }

    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }

    public String getCode_caisse() {
        return code_caisse;
    }

    public void setCode_caisse(String code_caisse) {
        this.code_caisse = code_caisse;
    }

    public String getName_soft() {
        return name_soft;
    }

    public void setName_soft(String name_soft) {
        this.name_soft = name_soft;
    }

    public boolean isUse_id_in_signature() {
        return use_id_in_signature;
    }

    public void setUse_id_in_signature(boolean use_id_in_signature) {
        this.use_id_in_signature = use_id_in_signature;
    }

    public String getStatutTicket() {
        return statutTicket;
    }

    public void setStatutTicket(String statutTicket) {
        this.statutTicket = statutTicket;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public GrandTotalTicket getGrandTotalTicket() {
        return grandTotalTicket;
    }

    public void setGrandTotalTicket(GrandTotalTicket grandTotalTicket) {
        this.grandTotalTicket = grandTotalTicket;
    }

    /**
     * Builds "VAT entries,cumul in cents,date,identifier,typeOperation" and throws
     * NullPointerException if grandTotalTicket is null. Example: with tva5 1.10, tva20 2.00, the
     * other rates 0, cumul 12.50 and the flag false, the result is
     * "0550:110|2000:200,1250,<date>,<numDoc>,<typeOperation>". If every VAT amount is zero, the
     * string starts with the comma.
     */
    public String getEmprinteWithoutPreviousSignature() {
        final StringBuilder ticketEmprinte = new StringBuilder();

        addTVAtoSignature(ticketEmprinte, grandTotalTicket.getTva5(), grandTotalTicket.getTva10(), grandTotalTicket.getTva20(), grandTotalTicket.getTva0(),
                grandTotalTicket.getTva_7_7(), grandTotalTicket.getTva_2_5(), grandTotalTicket.getTva_2_1(), grandTotalTicket.getTva_8_5());
        // The cumulative amount is written in cents, rounded to the nearest cent. For example,
        // 12.349 becomes 1235.
        ticketEmprinte.append(",").append(Math.round(grandTotalTicket.getCumul() * 100));
        // The timestamp goes through the signature-specific format in DateUtils, not the full
        // date-time format that toString uses, so both methods need timestampGDH to be set.
        ticketEmprinte.append(",").append(DateUtils.SDF_DATE_SIGNATURE.format(getTimestampGDH()));

        // The identifier is taken from the flag each time this runs, so changing
        // use_id_in_signature after a signature is computed changes the string that would be
        // rebuilt.
        if (use_id_in_signature) {
            ticketEmprinte.append(",").append(id);
        } else {
            ticketEmprinte.append(",").append(numDoc);
        }

        ticketEmprinte.append(",").append(typeOperation);

        return ticketEmprinte.toString();
    }

    /**
     * Dates appear through Date.toString, and grandTotalTicket through its own toString, or as
     * "null" when unset. code_caisse, name_soft and use_id_in_signature are not included.
     */
    public String getObjectAsString() {
        return "Ticket{" +
                "id=" + id +
                ", numDoc=" + numDoc +
                ", versionSoft=" + versionSoft +
                ", nbPrint=" + nbPrint +
                ", company=" + company +
                ", address=" + address +
                ", zipCode=" + zipCode +
                ", city=" + city +
                ", country=" + country +
                ", siret=" + siret +
                ", codeNAF=" + codeNAF +
                ", tvaIntra=" + tvaIntra +
                ", typeOperation=" + typeOperation +
                ", nb_lines=" + nb_lines +
                ", timestampGDH=" + timestampGDH +
                ", ticket=" + ticket +
                ", header=" + header +
                ", footr=" + footr +
                ", statutTicket=" + statutTicket +
                ", signature=" + signature +
                ", grandTotalTicket=" + grandTotalTicket +
                '}';
    }

    /**
     * Unlike getObjectAsString, this version does not fail when grandTotalTicket is null: it
     * prints an empty id. It omits the address fields, header and footer.
     */
    public String getMsgIntegrityError() {
        return "Ticket { id: " + id +
                ", numDoc:" + numDoc +
                ", versionSoft :" + versionSoft +
                ", nbPrint :" + nbPrint +
                ", company :" + company +
                ", siret :" + siret +
                ", tvaIntra :" + tvaIntra +
                ", typeOperation :" + typeOperation +
                ", nb_lines : " + nb_lines +
                ", Horodatage=" + timestampGDH +
                ", ID_TICKET=" + ticket +
                ", statutTicket=" + statutTicket +
                ", signature=" + signature +
                ", grandTotalTicket_ID :" + (grandTotalTicket != null ? grandTotalTicket.getId() : "") + '}';
    }

    /**
     * These column names follow the same order as toString and create. The name nom_logiciel
     * differs from the field name_soft.
     */
    public static String getEntete() {
        return "id, numDoc, versionSoft, nbPrint, company, address, zipCode, city, country, siret, " +
                "codeNAF, tvaIntra, typeOperation, nb_lines, timestampGDH, ticket, header, footr, " +
                "statutTicket, signature, code_caisse, nom_logiciel, use_id_in_signature";
    }

    /**
     * This variant takes the rate amounts and the total (its cumul) from grandTotalTicket, like
     * getEmprinteWithoutPreviousSignature, and always uses id.
     */
    public String getEmprinteNoteWithoutPreviousSignature() {
        // Same VAT and cumul steps as getEmprinteWithoutPreviousSignature, so the two results
        // differ only when the flag would have chosen numDoc.
        final StringBuilder ticketEmprinte = new StringBuilder();
        addTVAtoSignature(ticketEmprinte, grandTotalTicket.getTva5(), grandTotalTicket.getTva10(), grandTotalTicket.getTva20(), grandTotalTicket.getTva0(),
                grandTotalTicket.getTva_7_7(), grandTotalTicket.getTva_2_5(), grandTotalTicket.getTva_2_1(), grandTotalTicket.getTva_8_5());
        ticketEmprinte.append(",").append(Math.round(grandTotalTicket.getCumul() * 100));
        ticketEmprinte.append(",").append(DateUtils.SDF_DATE_SIGNATURE.format(getTimestampGDH()));
        ticketEmprinte.append(",").append(id);
        ticketEmprinte.append(",").append(typeOperation);

        return ticketEmprinte.toString();
    }

    // Appends the non-zero VAT amounts as "rate:cents" entries separated by '|'
    private void addTVAtoSignature(StringBuilder ticketEmprinte, double tva5, double tva10, double tva20, double tva0, double tva_7_7, double tva_2_5, double tva_2_1, double tva_8_5) {
        // Starts empty so that the first entry written has no leading '|'. Each later entry is
        // written only after the separator has been set.
        String spliter = "";
        if (tva5 != 0) {
            // Math.round rounds halves upward, so 0.125 gives 13, but -0.125 gives -12. Negative
            // amounts are non-zero, so they are still written.
            ticketEmprinte.append("0550:").append(Math.round(tva5 * 100));
            spliter = "|";
        }
        if (tva10 != 0) {
            ticketEmprinte.append(spliter).append("1000:").append(Math.round(tva10 * 100));
            spliter = "|";
        }
        if (tva20 != 0) {
            ticketEmprinte.append(spliter).append("2000:").append(Math.round(tva20 * 100));
            spliter = "|";
        }
        if (tva0 != 0) {
            ticketEmprinte.append(spliter).append("0000:").append(Math.round(tva0 * 100));
            spliter = "|";
        }
        if (tva_7_7 != 0) {
            ticketEmprinte.append(spliter).append("0770:").append(Math.round(tva_7_7 * 100));
            spliter = "|";
        }
        if (tva_2_5 != 0) {
            ticketEmprinte.append(spliter).append("0250:").append(Math.round(tva_2_5 * 100));
            spliter = "|";
        }
        if (tva_2_1 != 0) {
            ticketEmprinte.append(spliter).append("0210:").append(Math.round(tva_2_1 * 100));
            spliter = "|";
        }
        // The last rate does not update spliter because nothing is appended after it. The order of
        // the eight checks fixes the order of the entries in the signed string.
        if (tva_8_5 != 0) {
            ticketEmprinte.append(spliter).append("0850:").append(Math.round(tva_8_5 * 100));
        }
    }


    @Override
    public String toString() {
        // The first three values are followed by ", " and the rest by ",". Null fields are written
        // as the text null, which create then reads back as the string "null".
        return id + ", " +
                numDoc + ", " +
                versionSoft + ", " +
                nbPrint + "," +
                company + "," +
                address + "," +
                zipCode + "," +
                city + "," +
                country + "," +
                siret + "," +
                codeNAF + "," +
                tvaIntra + "," +
                typeOperation + "," +
                nb_lines + "," +
                DateUtils.SDF_FULL_DATE_TIME.format(timestampGDH) + "," +
                ticket + "," +
                header + "," +
                footr + "," +
                statutTicket + "," +
                signature + "," +
                code_caisse +
                "," + name_soft +
                "," + use_id_in_signature;
    }


    @Override
    public void create(String[] columns) {
        // Columns 0 to 19 are required, and a shorter array throws ArrayIndexOutOfBoundsException.
        // A non-numeric value in column 3 or 13 throws NumberFormatException.
        this.id = columns[0];
        // trim drops surrounding spaces, such as the space toString writes after a comma. Most
        // other text columns keep their raw spacing.
        this.numDoc = columns[1].trim();
        this.versionSoft = columns[2];
        this.nbPrint = Integer.parseInt(columns[3].trim());
        this.company = columns[4];
        this.address = columns[5];
        this.zipCode = columns[6];
        this.city = columns[7];
        this.country = columns[8];
        this.siret = columns[9];
        this.codeNAF = columns[10];
        this.tvaIntra = columns[11];
        this.typeOperation = columns[12];
        // Unlike column 3, this value is not trimmed, so any surrounding space makes parseInt
        // throw.
        this.nb_lines = Integer.parseInt(columns[13]);
        // The row must hold the timestamp in this fixed pattern, for example 2000-01-31 13:05:00.
        this.timestampGDH = DateUtils.asDateFromString(columns[14], "yyyy-MM-dd HH:mm:ss");
        this.ticket = columns[15];
        this.header = columns[16];
        this.footr = columns[17];
        this.statutTicket = columns[18];
        this.signature = columns[19];
        // Rows with only the first 20 columns leave code_caisse and name_soft null and
        // use_id_in_signature false.
        this.code_caisse = columns.length > 20 ? columns[20] : null;
        this.name_soft = columns.length > 21 ? columns[21] : null;
        // Only the exact lowercase text "true" gives true. "TRUE" or " true" gives false.
        this.use_id_in_signature = columns.length > 22 ? columns[22].equals("true") : false;
    }
}
