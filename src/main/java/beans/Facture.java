package beans;

import com.norrebex.utils.DateUtils;
import com.norrebex.utils.NumericUtils;

import java.util.Date;

/**
 * Invoice record that can be rebuilt from a CSV row through create, written out as a row through
 * toString, and fingerprinted for signing.
 */
public class Facture implements IModule {

    private long id;
    private String company;
    private String name_contact;
    private String address;
    private String zip_code;
    private String city;
    private String country;
    private String siret;
    private String code_NAF;
    private String num_tva;
    private String ticket;
    private double total;
    private double tva5;
    private double tva10;
    private double tva20;
    private Date dateFacture;
    private boolean cancel;
    private int nb_print;
    private boolean physical_person;
    private String signature;
    private long numDoc;
    private GrandTotalTicket grandTotalTicket;
    /**
     * Like the other VAT amounts, this is filled only by setTva and stays 0 otherwise.
     */
    private double tva0;
    private double tva_7_7;
    private double tva_2_5;
    private double tva_2_1;
    private double tva_8_5;
    private String type_operation;
    /**
     * This is the operation type text for a cancellation. Any type other than "FACTURE" makes the
     * fingerprint amounts negative.
     */
    public static String CANCEL = "ANNULATION";
    private String version_soft;
    private String name_soft;
    private int id_customer;
    private String company_sender;
    private String address_sender;
    private String zip_code_sender;
    private String city_sender;
    private String country_sender;
    private String siret_sender;
    private String code_NAF_sender;
    private String num_tva_sender;
    private String forme_juridique_sender;
    private String capital_social_sender;
    private String RCS_sender;
    private String greffe_sender;
    private String metier_sender;
    private String code_operator;
    private String name_operator;
    private String code_caisse;
    private int ref_ticket;
    private boolean info_sender_included;
    private boolean use_type_in_signature;

    /**
     * @return the numDoc
     */
    public long getNumDoc() {
	return numDoc;
    }

    /**
     * @param numDoc the numDoc to set
     */
    public void setNumDoc(long numDoc) {
	this.numDoc = numDoc;
    }

    /**
     * This constructor leaves every VAT amount at 0, dateFacture and type_operation null, and the
     * physical-person flag false.
     */
    public Facture(long id, String company, String name_contact, String address, String zip_code, String city, String country, String siret, String code_NAF, String num_tva, String signature, long numDoc, double totale) {
	this.id = id;
	this.company = company;
	this.name_contact = name_contact;
	this.address = address;
	this.zip_code = zip_code;
	this.city = city;
	this.country = country;
	this.siret = siret;
	this.code_NAF = code_NAF;
	this.num_tva = num_tva;
	this.signature = signature;
	this.numDoc = numDoc;
	this.total = totale;
    }

    public Facture() {
    }

    /**
     * @return the id
     */
    public long getId() {
	return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(long id) {
	this.id = id;
    }

    /**
     * @return the company
     */
    public String getCompany() {
	// The customer getters return "" instead of null, so the fingerprint never contains the text
	// "null" for these fields. The sender and operator getters return the stored value unchanged.
	return company != null && !company.isEmpty() ? company : "";
    }

    /**
     * @param company the company to set
     */
    public void setCompany(String company) {
	this.company = company;
    }

    /**
     * @return the name_contact
     */
    public String getName_contact() {
	return name_contact != null && !name_contact.isEmpty() ? name_contact : "";
    }

    /**
     * @param name_contact the name_contact to set
     */
    public void setName_contact(String name_contact) {
	this.name_contact = name_contact;
    }

    /**
     * @return the address
     */
    public String getAddress() {
	return address != null && !address.isEmpty() ? address : "";
    }

    /**
     * @param address the address to set
     */
    public void setAddress(String address) {
	this.address = address;
    }

    /**
     * @return the zip_code
     */
    public String getZip_code() {
	return zip_code != null && !zip_code.isEmpty() ? zip_code : "";
    }

    /**
     * @param zip_code the zip_code to set
     */
    public void setZip_code(String zip_code) {
	this.zip_code = zip_code;
    }

    /**
     * @return the city
     */
    public String getCity() {
	return city != null && !city.isEmpty() ? city : "";
    }

    /**
     * @param city the city to set
     */
    public void setCity(String city) {
	this.city = city;
    }

    /**
     * @return the country
     */
    public String getCountry() {
	return country != null && !country.isEmpty() ? country : "";
    }

    /**
     * @param country the country to set
     */
    public void setCountry(String country) {
	this.country = country;
    }

    /**
     * @return the siret
     */
    public String getSiret() {
	return siret != null && !siret.isEmpty() ? siret : "";
    }

    /**
     * @param siret the siret to set
     */
    public void setSiret(String siret) {
	this.siret = siret;
    }

    /**
     * @return the code_NAF
     */
    public String getCode_NAF() {
	return code_NAF != null && !code_NAF.isEmpty() ? code_NAF : "";
    }

    /**
     * @param code_NAF the code_NAF to set
     */
    public void setCode_NAF(String code_NAF) {
	this.code_NAF = code_NAF;
    }

    /**
     * @return the num_tva
     */
    public String getNum_tva() {
	return num_tva != null && !num_tva.isEmpty() ? num_tva : "";
    }

    /**
     * @param num_tva the num_tva to set
     */
    public void setNum_tva(String num_tva) {
	this.num_tva = num_tva;
    }

    /**
     * @return the ticket
     */
    public String getTicket() {
	return ticket != null && !ticket.isEmpty() ? ticket : "";
    }

    /**
     * @param ticket the ticket to set
     */
    public void setTicket(String ticket) {
	this.ticket = ticket;
    }

    /**
     * @return the total
     */
    public double getTotal() {
	return total;
    }

    /**
     * @param total the total to set
     */
    public void setTotal(double total) {
	this.total = total;
    }

    /**
     * @return the dateFacture
     */
    public Date getDateFacture() {
	return dateFacture;
    }

    /**
     * @param dateFacture the dateFacture to set
     */
    public void setDateFacture(Date dateFacture) {
	this.dateFacture = dateFacture;
    }

    /**
     * @return the cancel
     */
    public boolean isCancel() {
	return cancel;
    }

    /**
     * @param cancel the cancel to set
     */
    public void setCancel(boolean cancel) {
	this.cancel = cancel;
    }

    /**
     * @return the nb_print
     */
    public int getNb_print() {
	return nb_print;
    }

    /**
     * @param nb_print the nb_print to set
     */
    public void setNb_print(int nb_print) {
	this.nb_print = nb_print;
    }

    /**
     * @return the physical_person
     */
    public boolean isPhysical_person() {
	return physical_person;
    }

    /**
     * @param physical_person the physical_person to set
     */
    public void setPhysical_person(boolean physical_person) {
	this.physical_person = physical_person;
    }

    /**
     * @return the type_operation
     */
    public String getType_operation() {
	return type_operation;
    }

    /**
     * @param type_operation the type_operation to set
     */
    public void setType_operation(String type_operation) {
	this.type_operation = type_operation;
    }

    /**
     * @return the company_sender
     */
    public String getCompany_sender() {
	return company_sender;
    }

    /**
     * @param company_sender the company_sender to set
     */
    public void setCompany_sender(String company_sender) {
	this.company_sender = company_sender;
    }

    /**
     * @return the address_sender
     */
    public String getAddress_sender() {
	return address_sender;
    }

    /**
     * @param address_sender the address_sender to set
     */
    public void setAddress_sender(String address_sender) {
	this.address_sender = address_sender;
    }

    /**
     * @return the zip_code_sender
     */
    public String getZip_code_sender() {
	return zip_code_sender;
    }

    /**
     * @param zip_code_sender the zip_code_sender to set
     */
    public void setZip_code_sender(String zip_code_sender) {
	this.zip_code_sender = zip_code_sender;
    }

    /**
     * @return the city_sender
     */
    public String getCity_sender() {
	return city_sender;
    }

    /**
     * @param city_sender the city_sender to set
     */
    public void setCity_sender(String city_sender) {
	this.city_sender = city_sender;
    }

    /**
     * @return the country_sender
     */
    public String getCountry_sender() {
	return country_sender;
    }

    /**
     * @param country_sender the country_sender to set
     */
    public void setCountry_sender(String country_sender) {
	this.country_sender = country_sender;
    }

    /**
     * @return the siret_sender
     */
    public String getSiret_sender() {
	return siret_sender;
    }

    /**
     * @param siret_sender the siret_sender to set
     */
    public void setSiret_sender(String siret_sender) {
	this.siret_sender = siret_sender;
    }

    /**
     * @return the code_NAF_sender
     */
    public String getCode_NAF_sender() {
	return code_NAF_sender;
    }

    /**
     * @param code_NAF_sender the code_NAF_sender to set
     */
    public void setCode_NAF_sender(String code_NAF_sender) {
	this.code_NAF_sender = code_NAF_sender;
    }

    /**
     * @return the num_tva_sender
     */
    public String getNum_tva_sender() {
	return num_tva_sender;
    }

    /**
     * @param num_tva_sender the num_tva_sender to set
     */
    public void setNum_tva_sender(String num_tva_sender) {
	this.num_tva_sender = num_tva_sender;
    }

    /**
     * @return the forme_juridique_sender
     */
    public String getForme_juridique_sender() {
	return forme_juridique_sender;
    }

    /**
     * @param forme_juridique_sender the forme_juridique_sender to set
     */
    public void setForme_juridique_sender(String forme_juridique_sender) {
	this.forme_juridique_sender = forme_juridique_sender;
    }

    /**
     * @return the capital_social_sender
     */
    public String getCapital_social_sender() {
	return capital_social_sender;
    }

    /**
     * @param capital_social_sender the capital_social_sender to set
     */
    public void setCapital_social_sender(String capital_social_sender) {
	this.capital_social_sender = capital_social_sender;
    }

    /**
     * @return the RCS_sender
     */
    public String getRCS_sender() {
	return RCS_sender;
    }

    /**
     * @param RCS_sender the RCS_sender to set
     */
    public void setRCS_sender(String RCS_sender) {
	this.RCS_sender = RCS_sender;
    }

    /**
     * @return the greffe_sender
     */
    public String getGreffe_sender() {
	return greffe_sender;
    }

    /**
     * @param greffe_sender the greffe_sender to set
     */
    public void setGreffe_sender(String greffe_sender) {
	this.greffe_sender = greffe_sender;
    }

    /**
     * @return the metier_sender
     */
    public String getMetier_sender() {
	return metier_sender;
    }

    /**
     * @param metier_sender the metier_sender to set
     */
    public void setMetier_sender(String metier_sender) {
	this.metier_sender = metier_sender;
    }

    /**
     * @return the code_operator
     */
    public String getCode_operator() {
	return code_operator;
    }

    /**
     * @param code_operator the code_operator to set
     */
    public void setCode_operator(String code_operator) {
	this.code_operator = code_operator;
    }

    /**
     * @return the name_operator
     */
    public String getName_operator() {
	return name_operator;
    }

    /**
     * @param name_operator the name_operator to set
     */
    public void setName_operator(String name_operator) {
	this.name_operator = name_operator;
    }

    /**
     * @return the code_caisse
     */
    public String getCode_caisse() {
	return code_caisse;
    }

    /**
     * @param code_caisse the code_caisse to set
     */
    public void setCode_caisse(String code_caisse) {
	this.code_caisse = code_caisse;
    }

    /**
     * @return the ref_ticket
     */
    public int getRef_ticket() {
	return ref_ticket;
    }

    /**
     * @param ref_ticket the ref_ticket to set
     */
    public void setRef_ticket(int ref_ticket) {
	this.ref_ticket = ref_ticket;
    }

    /**
     * @return the info_sender_included
     */
    public boolean isInfo_sender_included() {
	return info_sender_included;
    }

    /**
     * @param info_sender_included the info_sender_included to set
     */
    public void setInfo_sender_included(boolean info_sender_included) {
	this.info_sender_included = info_sender_included;
    }

    /**
     * @return the use_type_in_signature
     */
    public boolean isUse_type_in_signature() {
	return use_type_in_signature;
    }

    /**
     * @param use_type_in_signature the use_type_in_signature to set
     */
    public void setUse_type_in_signature(boolean use_type_in_signature) {
	this.use_type_in_signature = use_type_in_signature;
    }

    /**
     *
     * @return String contenant les noms des propriétés de l'objet facture
     */
    public String getEntete() {
	// The column names and their order must stay aligned with toString and with the indexes read
	// in create. "Annulee" and "num_client" label the cancel and id_customer values.
	return "id, company, name_contact, address, zip_code, city, country, siret, code_NAF, num_tva, ticket, total, dateFacture, Annulee "
		+ ", nb_print, physical_person, signature, numDoc, version_soft, name_soft, num_client, company_sender"
		+ ", adresse_sender, zip_code_sender, city_sender, country_sender, siret_sender, code_NAF_sender"
		+ ", num_tva_sender, forme_juridique_sender, capital_social_sender, RCS_sender, greffe_sender"
		+ ", metier_sender, code_operator, name_operator, code_caisse, ref_ticket, type_operation, use_type_in_signature";

    }

    @Override
    public String toString() {
	// One comma-separated row in the same order as getEntete. Null fields print as "null". Values
	// are not escaped, so a comma inside a value shifts the remaining columns.
	StringBuilder builder = new StringBuilder("" + id);

	builder.append(",");
	builder.append(company);
	builder.append(",");
	builder.append(name_contact);
	builder.append(",");
	builder.append(address);
	builder.append(",");
	builder.append(zip_code);
	builder.append(",");
	builder.append(city);
	builder.append(",");
	builder.append(country);
	builder.append(",");
	builder.append(siret);
	builder.append(",");
	builder.append(code_NAF);
	builder.append(",");
	builder.append(num_tva);
	builder.append(",");
	builder.append(ticket);
	builder.append(",");
	builder.append(total);
	builder.append(",");
	// The full date-time format is used here. create reads column 12 back with the "yyyy-MM-dd
	// HH:mm:ss" pattern.
	builder.append(DateUtils.SDF_FULL_DATE_TIME.format(dateFacture));
	builder.append(",");
	builder.append(cancel);
	builder.append(",");
	builder.append(nb_print);
	builder.append(",");
	builder.append(physical_person);
	builder.append(",");
	builder.append(signature);
	builder.append(",");
	builder.append(numDoc);
	builder.append(",");
	builder.append(version_soft);
	builder.append(",");
	builder.append(name_soft);
	builder.append(",");
	builder.append(id_customer);
	builder.append(",");
	builder.append(company_sender);
	builder.append(",");
	builder.append(address_sender);
	builder.append(",");
	builder.append(zip_code_sender);
	builder.append(",");
	builder.append(city_sender);
	builder.append(",");
	builder.append(country_sender);
	builder.append(",");
	builder.append(siret_sender);
	builder.append(",");
	builder.append(code_NAF_sender);
	builder.append(",");
	builder.append(num_tva_sender);
	builder.append(",");
	builder.append(forme_juridique_sender);
	builder.append(",");
	builder.append(capital_social_sender);
	builder.append(",");
	builder.append(RCS_sender);
	builder.append(",");
	builder.append(greffe_sender);
	builder.append(",");
	builder.append(metier_sender);
	builder.append(",");
	builder.append(code_operator);
	builder.append(",");
	builder.append(name_operator);
	builder.append(",");
	builder.append(code_caisse);
	builder.append(",");
	builder.append(ref_ticket);
	builder.append(",");
	builder.append(type_operation);
	builder.append(",");
	builder.append(use_type_in_signature);

	return builder.toString();
    }

    /**
     * @return the signature
     */
    public String getSignature() {
	return signature != null && !signature.isEmpty() ? signature : "";
    }

    /**
     * @param signature the signature to set
     */
    public void setSignature(String signature) {
	this.signature = signature;
    }

    /**
     * @return the version_soft
     */
    public String getVersion_soft() {
	return version_soft;
    }

    /**
     * @param version_soft the version_soft to set
     */
    public void setVersion_soft(String version_soft) {
	this.version_soft = version_soft;
    }

    /**
     * @return the name_soft
     */
    public String getName_soft() {
	return name_soft;
    }

    /**
     * @param name_soft the name_soft to set
     */
    public void setName_soft(String name_soft) {
	this.name_soft = name_soft;
    }

    /**
     * @return the id_customer
     */
    public int getId_customer() {
	return id_customer;
    }

    /**
     * @param id_customer the id_customer to set
     */
    public void setId_customer(int id_customer) {
	this.id_customer = id_customer;
    }

    /**
     * Builds the fingerprint string for signing, without any earlier signature. Its fields are the
     * VAT amounts, the total, the date, the id, optionally the operation type, and the customer
     * identity, joined by commas. Every amount is converted to a whole number of cents.
     */
    public String getEmprinteWithoutPreviousSignature() {

	// Ajout des montants de tva
	int multiply = (type_operation != null && type_operation.equalsIgnoreCase("FACTURE")) ? 1 : -1;
	// The sign is +1 only when type_operation equals "FACTURE", ignoring case. Any other value,
	// including null, negates every amount. For example, an operation other than FACTURE with
	// tva20 = 20.0 yields "2000:-2000".
	StringBuilder factureEmprinte = new StringBuilder();
	// The separator starts empty so the first VAT segment gets no leading "|". Each segment
	// present afterwards sets it to "|", so only segments actually written are joined.
	String spliter = "";
	// A rate appears only when its amount is non-zero, and rates are always written in this fixed
	// order. If every VAT amount is 0, the string begins directly with the "," before the total.
	if (tva5 != 0) {
	    // The amount is rounded, multiplied by 100, and then rounded to the nearest whole cent.
	    // For example, 5.5 in VAT at this rate gives "0550:550".
	    factureEmprinte.append("0550:").append(Math.round(multiply * NumericUtils.round(tva5) * 100));
	    spliter = "|";
	}
	if (tva10 != 0) {
	    factureEmprinte.append(spliter).append("1000:").append(Math.round(multiply * NumericUtils.round(tva10) * 100));
	    spliter = "|";
	}
	if (tva20 != 0) {
	    factureEmprinte.append(spliter).append("2000:").append(Math.round(multiply * NumericUtils.round(tva20) * 100));
	    spliter = "|";
	}
	if (tva0 != 0) {
	    factureEmprinte.append(spliter).append("0000:").append(Math.round(multiply * NumericUtils.round(tva0) * 100));
	    spliter = "|";
	}
	if (tva_7_7 != 0) {
	    factureEmprinte.append(spliter).append("0770:").append(Math.round(multiply * NumericUtils.round(tva_7_7) * 100));
	    spliter = "|";
	}
	if (tva_2_5 != 0) {
	    factureEmprinte.append(spliter).append("0250:").append(Math.round(multiply * NumericUtils.round(tva_2_5) * 100));
	    spliter = "|";
	}
	if (tva_2_1 != 0) {
	    factureEmprinte.append(spliter).append("0210:").append(Math.round(multiply * NumericUtils.round(tva_2_1) * 100));
	    spliter = "|";
	}
	// This is the last VAT segment, so the separator is not updated afterwards.
	if (tva_8_5 != 0) {
	    factureEmprinte.append(spliter).append("0850:").append(Math.round(multiply * NumericUtils.round(tva_8_5) * 100));
	}

	// The total uses the same sign and cents scaling as the VAT amounts. For example, a total of
	// 12.0 on a FACTURE gives ",1200".
	factureEmprinte.append(",").append(Math.round(multiply * NumericUtils.round(total) * 100));
	// The date goes through the signature date format, not the full date-time format used by
	// toString.
	factureEmprinte.append(",").append(DateUtils.SDF_DATE_SIGNATURE.format(dateFacture));
	//Ajout de l'id
	factureEmprinte.append(",").append(getId());

	// The operation type is added only when this flag is set, so toggling the flag changes the
	// fingerprint of an otherwise identical invoice. Commas become '<' so the type cannot add
	// extra comma-separated fields.
	if (use_type_in_signature) {
	    factureEmprinte.append(",").append(getType_operation().replace(",", "<"));
	}

	// Both branches write the same number of fields. The physical-person branch ends with a bare
	// "," leaving the VAT number field empty. The "P_" and "M_" prefixes distinguish a contact
	// name from a company name.
	if (isPhysical_person()) {
	    // This uses the getters, which turn null into "". Commas are replaced with '<' so free
	    // text keeps the field count fixed.
	    factureEmprinte.append(",P_").append(getName_contact().replace(',', '<'));
	    factureEmprinte.append(",").append(getZip_code().replace(",", "<"));
	    factureEmprinte.append(",");
	} else {
	    // For a company, the VAT number is included as well as the company name and zip code.
	    factureEmprinte.append(",M_").append(getCompany().replace(',', '<'));
	    factureEmprinte.append(",").append(getZip_code().replace(",", "<"));
	    factureEmprinte.append(",").append(getNum_tva().replace(',', '<'));
	}

	return factureEmprinte.toString();
    }

    /**
     * This wraps the full CSV row so an integrity message shows every stored field.
     */
    public String getMsgIntegrityError() {
	return "Facture{ " + toString() + " }";
    }

    /**
     * Construction à partir du tableau des valeurs
     */
    @Override
    public void create(String[] columns) {
	// Indexes follow the column order of getEntete. Columns 3, 5 to 8, 13 and 14 are not read
	// here, so address, city, country, siret, code_NAF, cancel and nb_print keep their default
	// values. A non-numeric value in columns 0, 11 or 17 makes the parse throw.
	this.id = Long.parseLong(columns[0]); // Identifiant
	this.company = columns[1]; // Entreprise
	this.name_contact = columns[2]; // Nom du client
	this.zip_code = columns[4]; // code postal
	this.num_tva = columns[9]; // Numéro TVA
	this.total = Double.parseDouble(columns[11]); // Montant total
	this.ticket = columns[10]; // numéro de ticket lié à la facture
	this.dateFacture = DateUtils.asDateFromString(columns[12], "yyyy-MM-dd HH:mm:ss"); // Date de la facture 

	// Only the exact lowercase text "true" sets the flag; any other text leaves it false.
	this.physical_person = columns[15].equals("true");
	this.signature = columns[16];
	this.numDoc = Long.parseLong(columns[17]);
	// Columns 37 to 39 are optional. Shorter rows get ref_ticket 0, type_operation null and
	// use_type_in_signature false, and those values then affect the sign and fields of the
	// fingerprint.
	this.ref_ticket = columns.length > 37 ? Integer.parseInt(columns[37]) : 0;
	this.type_operation = columns.length > 38 ? columns[38] : null;
	// The text is compared case-sensitively, the same way as column 15.
	this.use_type_in_signature = columns.length > 39 ? columns[39].equals("true") : false;
    }

    /**
     * This is a shorter debug form. It prints the raw Date and the GrandTotalTicket, and leaves
     * out the sender, operator and software fields.
     */
    public String getobjectAsString() {
	return "Facture{"
		+ "id=" + id
		+ ", company=" + company
		+ ", name_contact=" + name_contact
		+ ", address=" + address
		+ ", zip_code=" + zip_code
		+ ", city=" + city
		+ ", country=" + country
		+ ", siret=" + siret
		+ ", code_NAF=" + code_NAF
		+ ", num_tva=" + num_tva
		+ ", ticket=" + ticket
		+ ", total=" + total
		+ ", dateFacture=" + dateFacture
		+ ", cancel=" + cancel
		+ ", nb_print=" + nb_print
		+ ", physical_person=" + physical_person
		+ ", signature=" + signature
		+ ", numDoc=" + numDoc
		+ ", grandTotalTicket=" + grandTotalTicket
		+ '}';
    }

    /**
     * @param mGrandTotalTicket the grandTotalTicket to set
     */
    public void setTva(GrandTotalTicket mGrandTotalTicket) {
	// The VAT amounts are copied once, at call time. Changes made to the ticket afterwards do not
	// reach the fingerprint until this method is called again. A null argument makes the first
	// getter call throw.
	this.grandTotalTicket = mGrandTotalTicket;
	tva5 = grandTotalTicket.getTva5();
	tva10 = grandTotalTicket.getTva10();
	tva20 = grandTotalTicket.getTva20();
	tva0 = grandTotalTicket.getTva0();
	tva_7_7 = grandTotalTicket.getTva_7_7();
	tva_2_5 = grandTotalTicket.getTva_2_5();
	tva_2_1 = grandTotalTicket.getTva_2_1();
	tva_8_5 = grandTotalTicket.getTva_8_5();
    }

    /**
     * @return the grandTotalTicket
     */
    public GrandTotalTicket getGrandTotalTicket() {
	return grandTotalTicket;
    }

}
