/*
 * Holds one closing total for a day, month or year and turns it into a comma-separated row and
 * into the string that gets signed. The id carries the period as digits, and the display code
 * reads it as yyyyMMdd for "j", yyyyMM for "m" and yyyy for "a". The display code and getYear,
 * getMonth and getDay cut the id by fixed positions. toString writes the row, getEntete gives its
 * header and create reads it back in the same column order. getEmprinteWithoutPreviousSignature
 * builds the signed string from the non-zero rate buckets, the period total, the real perpetual
 * total, the timestamp and the id.
 */
package beans;

import com.norrebex.utils.DateUtils;
import com.norrebex.utils.NumericUtils;

import java.util.Date;

public class GrandTotalPeriode implements IModule{
    
    /**
     * Period key. Its length must suit typePeriode, because the display and date helpers take
     * fixed substrings of it.
     */
    private String id;
    /**
     * Total for this period alone. It is written into the signed string as whole cents.
     */
    private double cumul;
    /**
     * Kept in the row but not in the signed string, which uses cumulPerpetualReel instead.
     */
    private double cumulPerpetual;
    /**
     * Each tva field holds the amount for one rate. Only the non-zero ones become code:cents
     * buckets in the signed string, so a zero amount leaves no trace there.
     */
    private double tva5;
    private double tva10;
    private double tva20;
    private String signature;
    /**
     * Short code "j", "m" or "a". getFullTypePeriode treats any other value as yearly, while the
     * two display methods return an empty string for it.
     */
    private String typePeriode;
    /**
     * toString and the signed string format this with DateUtils.SDF_DATE_SIGNATURE, while create
     * parses it with the pattern yyyyMMddHHmmss.
     */
    private Date timestampGDH;
    /**
     * Real perpetual total, the one carried into the signed string. It is the last column of the
     * row.
     */
    private double cumulPerpetualReel;
    /**
     * These rates come after the signature in the row, in the order tva0, tva_7_7, tva_2_5,
     * tva_2_1, tva_8_5.
     */
    private double tva0;
    private double tva_7_7;
    private double tva_2_5;
    private double tva_2_1;
    private double tva_8_5;

    public String getTypePeriode() {
        return typePeriode;
    }

    public void setTypePeriode(String typePeriode) {
        this.typePeriode = typePeriode;
    }

    public Date getTimestampGDH() {
        return timestampGDH;
    }

    public void setTimestampGDH(Date timestampGDH) {
        this.timestampGDH = timestampGDH;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Leaves tva0 and the four other later rates at 0.0, so amounts at those rates must be set
     * through their setters before writing or signing.
     */
    public GrandTotalPeriode(String id, double cumul, double cumulPerpetual, double tva5, double tva10, double tva20, String signature, String typePeriode, Date timestampGDH,double cumulPerpetualReel) {
        this.id = id;
        this.cumul = cumul;
        this.cumulPerpetual = cumulPerpetual;
        this.tva5 = tva5;
        this.tva10 = tva10;
        this.tva20 = tva20;
        this.signature = signature;
        this.typePeriode = typePeriode;
        this.timestampGDH = timestampGDH;
        this.cumulPerpetualReel = cumulPerpetualReel;
    }

    /**
     * Blank instance for create to fill from a split row.
     */
    public GrandTotalPeriode() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    @Override
    public String toString() {
        // new StringBuilder(id) throws NullPointerException when id is null, because that
        // constructor reads the string's length.
        StringBuilder builder=new StringBuilder(id);
        builder.append(",");
        builder.append(typePeriode);
        builder.append(",");
        builder.append(cumul);
        builder.append(",");
        builder.append(cumulPerpetual);
        builder.append(",");
        builder.append(tva5);
        builder.append(",");
        builder.append(tva10);
        builder.append(",");
        builder.append(tva20);
        builder.append(",");
        // The date sits between the first three rates and the signature, the same position that
        // getEntete names and create reads.
        builder.append(DateUtils.SDF_DATE_SIGNATURE.format(timestampGDH));
        builder.append(",");
        builder.append(signature);
        builder.append(",");
        // The later rates and the real perpetual total follow the signature, so a row without the
        // final column is a prefix of the full layout.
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
        builder.append(cumulPerpetualReel);
        return builder.toString();
    }
    
    /**
     * Any code other than "j" or "m", including an unknown one, reads as yearly. A null
     * typePeriode throws NullPointerException from equals.
     */
    public String getFullTypePeriode(){
        if(typePeriode.equals("j")){
            return "Journalière";
        }else if(typePeriode.equals("m")){
            return "Mensuel";
        }else{
            return "Annuel";
        }
    }
     /**
      * The names match toString's columns one for one, so a header line from here lines up with
      * the rows create reads.
      */
     public static String getEntete(){
      return "id,TypePeriode,cumul,cumulPerpetual,tva5,tva10,tva20,timestampGDH,signature,tva0,tva_7_7,tva_2_5,tva_2_1,tva_8_5,cumulPerpetualReel";
    }
     
    
    public String getEmprinteWithoutPreviousSignature(){
        StringBuilder builderEmprinteGrandPeriode=new StringBuilder();
        // spliter stays empty until the first non-zero bucket, so the list never starts with "|".
        // The last bucket sets none because nothing follows it.
        String spliter="";
        // Buckets come in a fixed order (0550, 1000, 2000, 0000, 0770, 0250, 0210, 0850) whatever
        // the rate size. Changing that order changes the signed string for any period with two or
        // more buckets.
        if(tva5!=0){
            // Each amount passes through NumericUtils.round, is multiplied by 100 and rounded to a
            // long, so the string carries integer cents.
            builderEmprinteGrandPeriode.append("0550:").append(Math.round(NumericUtils.round(tva5)*100));
            spliter="|";
        }
        if(tva10!=0){
            builderEmprinteGrandPeriode.append(spliter).append("1000:").append(Math.round(NumericUtils.round(tva10)*100));
            spliter="|";
        }
       if(tva20!=0){
            builderEmprinteGrandPeriode.append(spliter).append("2000:").append(Math.round(NumericUtils.round(tva20)*100));
            spliter="|";
        }
        if(tva0!=0){
            builderEmprinteGrandPeriode.append(spliter).append("0000:").append(Math.round(NumericUtils.round(tva0)*100));
            spliter="|";
        }
         if(tva_7_7!=0){
            builderEmprinteGrandPeriode.append(spliter).append("0770:").append(Math.round(NumericUtils.round(tva_7_7)*100));
            spliter="|";
        }
        if(tva_2_5!=0){
            builderEmprinteGrandPeriode.append(spliter).append("0250:").append(Math.round(NumericUtils.round(tva_2_5)*100));
            spliter="|";
        }
        if(tva_2_1!=0){
            builderEmprinteGrandPeriode.append(spliter).append("0210:").append(Math.round(NumericUtils.round(tva_2_1)*100));
            spliter="|";
        }
         if(tva_8_5!=0){
            builderEmprinteGrandPeriode.append(spliter).append("0850:").append(Math.round(NumericUtils.round(tva_8_5)*100));
        }
        // With every rate at zero the string starts with the comma before cumul. For a single 2000
        // bucket the result is "2000:<cents>,<cumul cents>,<real perpetual cents>,<date>,<id>".
        builderEmprinteGrandPeriode.append(",").append(Math.round(NumericUtils.round(cumul)*100))
                .append(",").append(Math.round(NumericUtils.round(cumulPerpetualReel)*100))
                .append(",").append(DateUtils.SDF_DATE_SIGNATURE.format(timestampGDH)).append(",")
                .append(id);       
        return builderEmprinteGrandPeriode.toString();
        
    }

    /**
     * A switch on a null String throws NullPointerException, and unknown codes give an empty
     * label.
     */
    public String displayTypePeriode() {
        
        
        switch(typePeriode){
           case "j" :      return  "Cloture journalière";
                           
           case "m" :      return  "Cloture mensuel";
                          
           case "a" :      return  "Cloture d'exercice";
           default :          return "";
        }
    }

    /**
     * Reorders the id digits for display: a "j" id YYYYMMDD gives "Le DD-MM-YYYY", an "m" id
     * YYYYMM gives "Le mois MM-YYYY", and an "a" id gives "L'année YYYY". An id shorter than its
     * type needs throws StringIndexOutOfBoundsException.
     */
    public String displayPeriodeName() {
        switch(typePeriode){
           case "j" :      return  "Le "+id.substring(6)+"-"+id.substring(4,6)+"-"+id.substring(0,4);
                           
           case "m" :      return  "Le mois "+id.substring(4,6)+"-"+id.substring(0,4);
                          
           case "a" :      return  "L'année "+id.substring(0,4);
           default :          return "";
        }
    }

    /**
     * Parses the first four characters. Non-digits there throw NumberFormatException.
     */
    public int getYear() {
        return Integer.valueOf(id.substring(0, 4));
    }
    
    /**
     * Needs an id of at least six characters, so a four-digit yearly id throws here.
     */
    public int getMonth() {
        return Integer.valueOf(id.substring(4, 6));
    }
    
    /**
     * Takes everything after the month. A six-character monthly id therefore yields "", and
     * Integer.valueOf throws NumberFormatException.
     */
    public int getDay() {
        return Integer.valueOf(id.substring(6));
    }

    public double getCumulPerpetualReel() {
        return cumulPerpetualReel;
    }

    public void setCumulPerpetualReel(double cumulPerpetualReel) {
        this.cumulPerpetualReel = cumulPerpetualReel;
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

    

   

    /**
     * Column order mirrors toString. Column 1 holds the short code ("j", "m", "a") that toString
     * writes. Rows with only 14 columns, which lack the real perpetual total,
     * load with it set to 0.
     */
    @Override
    public void create(String[] columns) {
        id=columns[0];
        typePeriode=columns[1];
        // Double.parseDouble accepts the forms toString writes, such as 12.5 or 1.0E7, and throws
        // NumberFormatException on a blank column.
        cumul=Double.parseDouble(columns[2]);
        cumulPerpetual=Double.parseDouble(columns[3]);
        tva5=Double.parseDouble(columns[4]);
        tva10=Double.parseDouble(columns[5]);
        tva20=Double.parseDouble(columns[6]);
        // toString writes this column with SDF_DATE_SIGNATURE, so that formatter and this pattern
        // must agree for a row to load back.
        timestampGDH=DateUtils.asDateFromString(columns[7], "yyyyMMddHHmmss");
        signature=columns[8];
        tva0=Double.parseDouble(columns[9]);
        tva_7_7=Double.parseDouble(columns[10]);
        tva_2_5=Double.parseDouble(columns[11]);
        tva_2_1=Double.parseDouble(columns[12]);
        tva_8_5=Double.parseDouble(columns[13]);
        cumulPerpetualReel=columns.length>14?Double.parseDouble(columns[14]):0;
    }

   
    /**
     * Debug text that, unlike toString, omits the five later rates and the real perpetual total,
     * and prints the Date in its own toString form.
     */
    public String getObjectAsString() {
        return "GrandTotalPeriode{" + "id=" + id + ", cumul=" + cumul + ", cumulPerpetual=" + cumulPerpetual + ", tva5=" + tva5 + ", tva10=" + tva10 + ", tva20=" + tva20 + ", signature=" + signature + ", typePeriode=" + typePeriode + ", timestampGDH=" + timestampGDH + '}';
    }
}
