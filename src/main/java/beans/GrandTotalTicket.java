/*
 * Holds the running totals recorded with one ticket: per-rate amounts, the total, two perpetual
 * totals and a reference, plus the signature. It writes them as a comma-separated row and builds
 * the string that is signed. toString and create share one column order, and the last two columns
 * are optional on read so that shorter rows still load. Two settings shape the signed string:
 * add_perpetual_in_signature adds the real perpetual total, and a non-zero ref_origine replaces
 * num_doc as the trailing reference. getEntete builds its header by reflection over the declared
 * fields.
 */
package beans;

import com.norrebex.utils.DateUtils;

import java.lang.reflect.Field;
import java.util.Date;

public class GrandTotalTicket implements IModule{
    /**
     * Opens the row. toString passes it to new StringBuilder, which needs it non-null.
     */
    private String id ;
    /**
     * Document number. It is the trailing reference in the signed string unless ref_origine is
     * non-zero.
     */
    private String num_doc ;
    private Date timestampGDH;
    private double cumul;
    private double cumulPerpetual;
    /**
     * Ticket text kept as column 5 of the row. It plays no part in the signed string.
     */
    private String ticket ;
    private double tva5;
    private double tva10;
    private double tva20;
    private String signature;
    /**
     * Real perpetual total. It enters the signed string only when add_perpetual_in_signature is
     * true.
     */
    private double cumulPerpetualReel;
    private double tva0;
    private double tva_7_7;
    private double tva_2_5;
    private double tva_2_1;
    private double tva_8_5;
    /**
     * toString and create do not carry this flag. Column 16 of the row is written empty.
     */
    private boolean before_perpetual_reset;
    /**
     * 0 means no origin reference. Any other value replaces num_doc at the end of the signed
     * string.
     */
    private int ref_origine;
    /**
     * When true, the real perpetual total goes between cumul and the date in the signed string.
     * Rows without column 18 load it as false.
     */
    private boolean add_perpetual_in_signature;

    public String getNum_doc() {
        return num_doc;
    }

    public void setNum_doc(String num_doc) {
        this.num_doc = num_doc;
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

    /**
     * Sets every field, including the two settings that shape the signed string.
     */
    public GrandTotalTicket(String id, String num_doc, Date timestampGDH, double cumul, double cumulPerpetual, String ticket, double tva5, double tva10, double tva20, String signature,double cumulPerpetualReel,double tva0,double tva_7_7,double tva_2_5,double tva_2_1,double tva_8_5,boolean before_perpetual_reset,int ref_origine,boolean add_perpetual_in_signature) {
        this.id = id;
        this.num_doc = num_doc;
        this.timestampGDH = timestampGDH;
        this.cumul = cumul;
        this.cumulPerpetual = cumulPerpetual;
        this.ticket = ticket;
        this.tva5 = tva5;
        this.tva10 = tva10;
        this.tva20 = tva20;
        this.signature = signature;
        this.cumulPerpetualReel=cumulPerpetualReel;
        this.tva0=tva0;
        this.tva_7_7=tva_7_7;
        this.tva_2_5=tva_2_5;
        this.tva_2_1=tva_2_1;
        this.tva_8_5=tva_8_5;
        this.before_perpetual_reset=before_perpetual_reset;
        this.ref_origine=ref_origine;
        this.add_perpetual_in_signature=add_perpetual_in_signature;
    }

    /**
     * Blank instance for create to fill from a split row.
     */
    public GrandTotalTicket() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getTimestampGDH() {
        return timestampGDH;
    }

    public void setTimestampGDH(Date timestampGDH) {
        this.timestampGDH = timestampGDH;
    }

    public double getCumul() {
        return cumul;
    }

    public void setCumul(double cumul) {
        this.cumul = cumul;
    }

    public double getCumulPerpetual() {
        return cumulPerpetual;
    }

    public void setCumulPerpetual(double cumulPerpetual) {
        this.cumulPerpetual = cumulPerpetual;
    }

    public double getTva5() {
        return tva5;
    }

    public void setTva5(double tva5) {
        this.tva5 = tva5;
    }

    public double getTva10() {
        return tva10;
    }

    public void setTva10(double tva10) {
        this.tva10 = tva10;
    }

    public double getTva20() {
        return tva20;
    }

    public void setTva20(double tva20) {
        this.tva20 = tva20;
    }

    public double getCumulPerpetualReel() {
        return cumulPerpetualReel;
    }

    public void setCumulPerpetualReel(double cumulPerpetualReel) {
        this.cumulPerpetualReel = cumulPerpetualReel;
    }

    public boolean isAdd_perpetual_in_signature() {
        return add_perpetual_in_signature;
    }

    public void setAdd_perpetual_in_signature(boolean add_perpetual_in_signature) {
        this.add_perpetual_in_signature = add_perpetual_in_signature;
    }
    @Override
    public String toString() {
        StringBuilder builder=new StringBuilder(id);
        builder.append(",");
        builder.append(num_doc);
        builder.append(",");
        // Uses SDF_FULL_DATE_TIME, a different formatter from the signed string's
        // SDF_DATE_SIGNATURE. create parses this column with yyyy-MM-dd HH:mm:ss, so the two must
        // agree for a round trip.
        builder.append(DateUtils.SDF_FULL_DATE_TIME.format(timestampGDH));
        builder.append(",");
        builder.append(cumul);
        builder.append(",");
        builder.append(cumulPerpetual);
        builder.append(",");
        builder.append(ticket);
        builder.append(",");
        builder.append(tva5);
        builder.append(",");
        builder.append(tva10);
        builder.append(",");
        builder.append(tva20);
        builder.append(",");
        builder.append(signature);
        builder.append(",");
        builder.append(cumulPerpetualReel);
        builder.append(",");
        builder.append(tva0);
        builder.append(",");
        builder.append(tva_7_7);
        builder.append(",");
        builder.append(tva_2_5);
        builder.append(",");
        builder.append(tva_2_1);
        builder.append(",");
        builder.append(tva_8_5);
        builder.append(",");
        // Column 16 is written empty. create skips it and takes ref_origine and the flag from
        // columns 17 and 18.
        builder.append("");
        builder.append(",");
        builder.append(ref_origine);
        builder.append(",");
        // A boolean prints as "true" or "false", and create compares that text exactly with
        // "true".
        builder.append(add_perpetual_in_signature);
        return builder.toString();
    }

   
    /**
     * Joins the declared field names with commas, and i keeps a comma off the front of the first
     * name. The order comes from getDeclaredFields rather than from toString.
     */
    public String getEntete() {
      Field[] fields=GrandTotalTicket.class.getDeclaredFields();
      StringBuilder builder=new StringBuilder();
      int i=0;
      for( Field field: fields ){
          if(i!=0){
           builder.append(",");
          }
          builder.append(field.getName());
          i++;
      }
      return builder.toString();
    }

    /**
     * Builds the string that is signed for a ticket. It uses the same bucket codes and "|" joining
     * as the period total, and scales each amount to the nearest cent, so 0.29*100 = 28.999...
     * gives 29.
     */
    public String getEmprinteWithoutPreviousSignature() {
        StringBuilder builderEmprinteGrandTotalTicket=new StringBuilder("");
        // spliter is empty until the first bucket, so no leading "|" appears. The last bucket sets
        // none because nothing follows it.
        String spliter="";
        if(tva5!=0){
            // Amounts go straight to Math.round(x*100) with no NumericUtils.round step. For
            // example, tva10 = 2.2 gives 220.00000000000003, which is written as "1000:220".
            builderEmprinteGrandTotalTicket.append("0550:").append(Math.round(tva5*100));
            spliter="|";
        }
        if(tva10!=0){
            builderEmprinteGrandTotalTicket.append(spliter).append("1000:").append(Math.round(tva10*100));
            spliter="|";
        }
       if(tva20!=0){
            builderEmprinteGrandTotalTicket.append(spliter).append("2000:").append(Math.round(tva20*100));
            spliter="|";
        }
        if(tva0!=0){
            builderEmprinteGrandTotalTicket.append(spliter).append("0000:").append(Math.round(tva0*100));
            spliter="|";
        }
         if(tva_7_7!=0){
            builderEmprinteGrandTotalTicket.append(spliter).append("0770:").append(Math.round(tva_7_7*100));
            spliter="|";
        }
        if(tva_2_5!=0){
            builderEmprinteGrandTotalTicket.append(spliter).append("0250:").append(Math.round(tva_2_5*100));
            spliter="|";
        }
        if(tva_2_1!=0){
            builderEmprinteGrandTotalTicket.append(spliter).append("0210:").append(Math.round(tva_2_1*100));
            spliter="|";
        }
         if(tva_8_5!=0){
            builderEmprinteGrandTotalTicket.append(spliter).append("0850:").append(Math.round(tva_8_5*100));
        }
        // A comma always follows cumul. The date is then appended directly, unless the perpetual
        // flag first adds its own value and comma.
        builderEmprinteGrandTotalTicket.append(",").append(Math.round(cumul*100)).append(",");
        // Example: tva10 = 2.2, cumul = 24.2, flag false, ref_origine 0 and num_doc "15" give
        // "1000:220,2420,<date>,15". With the flag true and cumulPerpetualReel = 100.0 the result
        // is "1000:220,2420,10000,<date>,15".
        if(this.add_perpetual_in_signature){
        builderEmprinteGrandTotalTicket.append(Math.round(cumulPerpetualReel*100)).append(",");
        }
        builderEmprinteGrandTotalTicket.append(DateUtils.SDF_DATE_SIGNATURE.format(getTimestampGDH())).append(",");
        // A non-zero ref_origine is written in place of num_doc, so such a ticket is signed with
        // that reference.
        if(this.ref_origine!=0){
        builderEmprinteGrandTotalTicket.append(this.ref_origine);
        }else{
         builderEmprinteGrandTotalTicket.append(num_doc);
        }
        return builderEmprinteGrandTotalTicket.toString();
    }

    public double getTva0() {
        return tva0;
    }

    public void setTva0(double tva0) {
        this.tva0 = tva0;
    }

    public double getTva_7_7() {
        return tva_7_7;
    }

    public void setTva_7_7(double tva_7_7) {
        this.tva_7_7 = tva_7_7;
    }

    public double getTva_2_5() {
        return tva_2_5;
    }

    public void setTva_2_5(double tva_2_5) {
        this.tva_2_5 = tva_2_5;
    }

    public double getTva_2_1() {
        return tva_2_1;
    }

    public void setTva_2_1(double tva_2_1) {
        this.tva_2_1 = tva_2_1;
    }

    public double getTva_8_5() {
        return tva_8_5;
    }

    public void setTva_8_5(double tva_8_5) {
        this.tva_8_5 = tva_8_5;
    }

    public boolean isBefore_perpetual_reset() {
        return before_perpetual_reset;
    }

    public void setBefore_perpetual_reset(boolean before_perpetual_reset) {
        this.before_perpetual_reset = before_perpetual_reset;
    }

    public int getRef_origine() {
        return ref_origine;
    }

    public void setRef_origine(int ref_origine) {
        this.ref_origine = ref_origine;
    }

    /**
     * Debug text covering only the first ten fields, with the Date in its own toString form.
     */
    public String getObjectAsString() {
        StringBuilder builder=new StringBuilder(" Grand total ticket :{"+id);
        builder.append(",");
        builder.append(num_doc);
        builder.append(",");
        builder.append(timestampGDH);
        builder.append(",");
        builder.append(cumul);
        builder.append(",");
        builder.append(cumulPerpetual);
        builder.append(",");
        builder.append(ticket);
        builder.append(",");
        builder.append(tva5);
        builder.append(",");
        builder.append(tva10);
        builder.append(",");
        builder.append(tva20);
        builder.append(",");
        builder.append(signature);
        builder.append(" }");
        return builder.toString();
    }

    
    
    @Override
    public void create(String[] columns) {
        // Columns 0 to 15 are required, and a shorter array throws ArrayIndexOutOfBoundsException.
        // Amounts throw NumberFormatException when blank.
        id=columns[0];
        num_doc=columns[1];
        timestampGDH=DateUtils.asDateFromString(columns[2], "yyyy-MM-dd HH:mm:ss");
        cumul=Double.parseDouble(columns[3]);
        cumulPerpetual=Double.parseDouble(columns[4]);
        ticket=columns[5];
        tva5=Double.parseDouble(columns[6]);
        tva10=Double.parseDouble(columns[7]);
        tva20=Double.parseDouble(columns[8]);
        signature=columns[9];
        cumulPerpetualReel=Double.parseDouble(columns[10]);
        tva0=Double.parseDouble(columns[11]);
        tva_7_7=Double.parseDouble(columns[12]);
        tva_2_5=Double.parseDouble(columns[13]);
        tva_2_1=Double.parseDouble(columns[14]);
        tva_8_5=Double.parseDouble(columns[15]);
        // Rows without column 17 load ref_origine as 0, and rows without column 18 load the flag
        // as false. With both defaults the signed string uses num_doc and leaves out the perpetual
        // total.
        ref_origine=columns.length>17?Integer.parseInt(columns[17]):0;
        // Only the exact text "true" sets the flag. "TRUE" or " true" read as false.
        add_perpetual_in_signature=columns.length>18?columns[18].equals("true"):false;
       
    }

   
    
}
