/*
 * Records a payment proof with its total, timestamp, document number, optional ticket reference
 * and signature. toString writes it as a comma-separated row that create parses back.
 * getEmprintWithoutSignature builds the string that is signed, in which a non-zero ref_ticket
 * stands in for num_doc.
 */
package beans;

import com.norrebex.utils.DateUtils;
import com.norrebex.utils.NumericUtils;

import java.util.Date;

public class JustificatifPayment implements IModule{
    private int id;
    private int num_doc;
    private Date timestampGDH;
    private double total;
    /**
     * Neither toString nor create carries this field.
     */
    private String ticket;
    private String signature;
    /**
     * 0 means no ticket reference. Any other value replaces num_doc in the signed string.
     */
    private int ref_ticket;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNum_doc() {
        return num_doc;
    }

    public void setNum_doc(int num_doc) {
        this.num_doc = num_doc;
    }

    public Date getTimestampGDH() {
        return timestampGDH;
    }

    public void setTimestampGDH(Date timestampGDH) {
        this.timestampGDH = timestampGDH;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }
    

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getRef_ticket() {
        return ref_ticket;
    }

    public void setRef_ticket(int ref_ticket) {
        this.ref_ticket = ref_ticket;
    }

    /**
     * Labels are separated by ", " and call the timestamp "date". They follow toString's column
     * order.
     */
    public String getEntete(){
        return "id, total, date, num_doc, signature, ref_ticket";
    }

    @Override
    public String toString() {
        // Integer fields print as plain numbers, so a ref_ticket of 0 is written as "0" and reads
        // back as 0.
        return id+","+total+","+DateUtils.SDF_FULL_DATE_TIME.format(timestampGDH)+","+num_doc+","+signature+","+ref_ticket;
    }

    /**
     * Builds id, then the total in cents after NumericUtils.round, then the SDF_DATE_SIGNATURE
     * timestamp, then ref_ticket or num_doc. For example, id 7, ref_ticket 0 and num_doc 12 give
     * "7,<cents>,<date>,12".
     */
    public String getEmprintWithoutSignature() {
        StringBuilder justificatifPaymentEmprinte=new StringBuilder();
        justificatifPaymentEmprinte.append(id);
        justificatifPaymentEmprinte.append(",").append(Math.round(NumericUtils.round(total)*100));
        justificatifPaymentEmprinte.append(",").append(DateUtils.SDF_DATE_SIGNATURE.format(getTimestampGDH()));
        if(ref_ticket != 0){
            justificatifPaymentEmprinte.append(",").append(ref_ticket);
        }else{
            justificatifPaymentEmprinte.append(",").append(num_doc);
        }
        return justificatifPaymentEmprinte.toString();
    }

    public String getMsgIntegrityError() {
           return "Justificatif paiement { "+toString()+" }";
    }

    /**
     * The order follows toString: id, total, date, num_doc, signature, ref_ticket. The signature
     * is trimmed because the column may carry padding. A row whose ref_ticket is empty or null,
     * which split drops, reads it as 0.
     */
    @Override
    public void create(String[] columns) {
        id=Integer.parseInt(columns[0]);
        total=Double.parseDouble(columns[1]);
        // toString writes this column with SDF_FULL_DATE_TIME, so that formatter and this pattern
        // must agree for a row to load.
        timestampGDH=DateUtils.asDateFromString(columns[2], "yyyy-MM-dd HH:mm:ss");
        num_doc=Integer.parseInt(columns[3]);
        signature=columns[4].trim();
        ref_ticket=columns.length>5?Integer.parseInt(columns[5]):0;
    }
    
   
}
