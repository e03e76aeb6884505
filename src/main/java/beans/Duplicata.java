package beans;

import com.norrebex.utils.DateUtils;

import java.util.Date;

/**
 * One row of duplicatas.csv: id, num_doc, nb_print, timestampGDH, signature.
 */
public class Duplicata implements IModule {

    private int id;
    private int num_doc;
    private int nb_print;
    private Date timestampGDH;
    private String signature;

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        // The date is written with the csv pattern that create parses. This lets a row built by
        // toString be read back by create.
        return id + "," + num_doc + "," + nb_print + "," + DateUtils.SDF_FULL_DATE_TIME.format(timestampGDH) + "," + signature;
    }

    /**
     * String that is signed: id, num_doc, nb_print and the timestamp.
     */
    public String getEmprinteWithoutPreviousSignature() {
        // The signed text uses the compact date format, not the csv one. Changing either pattern
        // makes every stored signature fail.
        return id + "," + num_doc + "," + nb_print + "," + DateUtils.SDF_DATE_SIGNATURE.format(timestampGDH);
    }

    public String getMsgIntegrityError() {
        return "Duplicata { " + toString() + " }";
    }

    @Override
    public void create(String[] columns) {
        id = Integer.parseInt(columns[0]);
        num_doc = Integer.parseInt(columns[1]);
        nb_print = Integer.parseInt(columns[2]);
        // The pattern matches SDF_FULL_DATE_TIME. A value that does not parse throws
        // IllegalArgumentException and stops reading the file.
        timestampGDH = DateUtils.asDateFromString(columns[3], "yyyy-MM-dd HH:mm:ss");
        // split drops a trailing empty column, so a row without signature has only 4 columns
        signature = columns.length > 4 ? columns[4] : "";
    }
}
