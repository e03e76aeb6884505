package beans;

/**
 * One row of an archive csv file. FileReader builds every module through create.
 */
public interface IModule {

    /**
     * fills the module from the columns of one csv row
     *
     * @param columns the row split on ","
     */
    void create(String[] columns);
}
