/*
 * Runs an integrity check of an extracted archive from a JavaFX screen. The user first imports a
 * zip opened with a password; it is extracted, and its archive folder is handed to the shared
 * FileReader. The control button then starts a background Task that reads each module through that
 * reader, passes the rows to the matching service check, and gathers the returned messages. The
 * progress bar is bound to the task, and every widget change made from the worker goes through
 * Platform.runLater. init must run before either action, because it creates the FileReader both of
 * them use.
 */
package fr.brivevio.mavenproject3;

import com.norrebex.files.FileReader;

import java.io.File;
import java.net.URL;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TextArea;
import javafx.stage.FileChooser;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import service.ArchivPeriodeService;
import service.DuplicataJustificatifPaymentService;
import service.DuplicataService;
import service.EnteteService;
import service.EventService;
import service.FactureService;
import service.GrandTotalPeriodeService;
import service.GrandTotalTicketService;
import service.JustificatifPaymentService;

/**
 * The service objects are created once per controller and reused by every check run. The error
 * lists are cleared at the start of each run.
 */
public class FXMLDocumentController implements Initializable {

    @FXML
    private TextArea label;
    @FXML
    private Button buttonControlArchive;
    @FXML
    private ProgressBar progress;
    @FXML
    private DatePicker startDate;
    @FXML
    private DatePicker endDate;
    /**
     * Shows the file name of the last zip that was extracted without error.
     */
    @FXML
    Label label_name_archive;
    /**
     * init Grand Total Periode Service
     */
    GrandTotalPeriodeService totalPeriodeService = new GrandTotalPeriodeService();
    /**
     * init Grand Total Ticket Service
     */
    GrandTotalTicketService totalTicketService = new GrandTotalTicketService();
    /**
     * init Facture Service
     */
    FactureService factureService = new FactureService();
    /**
     * init entête d'encaissement Service
     */
    EnteteService enteteService = new EnteteService();
    /**
     * init date of archive period Service
     */
    ArchivPeriodeService archivPeriodeService = new ArchivPeriodeService();
    /**
     * init duplicatas Service
     */
    DuplicataService duplicataService = new DuplicataService();
    /**
     * init Event archive Service
     */
    EventService eventService = new EventService();
    /**
     * init Justificatif PaymentService
     */
    JustificatifPaymentService justificatifPaymentService = new JustificatifPaymentService();
    /**
     * init Duplicata Justificatif Payment
     */
    DuplicataJustificatifPaymentService duplicataJustificatifPaymentService = new DuplicataJustificatifPaymentService();

    /**
     * List des erreurs apres tester l'integrite
     */
    List<String> errors = new ArrayList<>();
    /**
     * List des erreurs apres tester l'integrite pour Grand Total
     */
    List<String> errorsGrandTotal = new ArrayList<>();
    /**
     * List des erreurs apres tester l'integrite pour Grand Total Période
     */
    List<String> errorsGrandTotalPeriod = new ArrayList<>();
    /**
     * List des erreurs apres tester l'integrite pour Facture
     */
    List<String> errorsFacture = new ArrayList<>();
    /**
     * List des erreurs apres tester l'integrite pour entête d’encaissement
     */
    List<String> errorsEntete = new ArrayList<>();
    /**
     * List des erreurs apres tester l'integrite pour Archiv Periode
     */
    List<String> errorsarchiv = new ArrayList<>();
    /**
     * List des erreurs apres tester l'integrite pour event
     */
    List<String> errorsEvent = new ArrayList<>();
    /**
     * Duplicata
     */
    List<String> errorsDuplicatas = new ArrayList<>();
    /**
     * Like the other per-module lists, these fields are reassigned during a run to the lists the
     * services return, and they are cleared at the start of the next run.
     */
    List<String> errorsDuplicatasJustificatifPayment = new ArrayList<>();
    List<String> errorsJustificatifPayment = new ArrayList<>();

    /**
     * fileReader
     */
    private FileReader mFileReader;

    /**
     * check integrity
     */
    private OperationCheacker cheacker;
    /**
     * Replaced on every button press; earlier workers are not tracked.
     */
    private Thread cheackerThread;
    /**
     * Owner window for the file chooser in importArchives.
     */
    private Scene scene;

    /**
     * init the scene and the file reader
     *
     * @param scene init for import files
     */
    public void init(Scene scene) {
        this.scene = scene;
        // A new reader on each call, so calling init again drops the archive folder set by an
        // earlier import.
        mFileReader = new FileReader();

    }
    /**
     * Action handle control button
     */
    @FXML
    private void handleButtonAction(ActionEvent event) {
        // A fresh Task on every press, since a JavaFX Task can run only once.
        OperationCheacker cheacker = new OperationCheacker();
       
        
        // The binding makes the bar follow updateProgress; a later press rebinds it to the new
        // task.
        progress.progressProperty().bind(cheacker.progressProperty());
        cheackerThread = new Thread(cheacker);
        // Daemon, so an unfinished check does not keep the JVM alive after the window closes.
        cheackerThread.setDaemon(true);
        cheackerThread.start();

    }
    /**
     * Action handle for filter type
     */
    @FXML
    private void handleFilterType(ActionEvent event) {
        System.out.println("You clicked me!");
        label.setText("Hello World!");
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {

    }
    /**
     * convert localDate to Date
     * @param localDate
     * @return 
     */
    public static Date asDate(LocalDate localDate) {
        // Takes midnight at the start of the given day in the JVM's default zone, so the resulting
        // instant moves with the machine's time zone setting.
        return Date
                .from(localDate.atStartOfDay()
                        .atZone(ZoneId.systemDefault())
                        .toInstant());
    }

    /**
     * One-shot Task wrapping a full check run. The button is disabled at the start and re-enabled
     * on both the error path and the completion path of cheack.
     */
    private class OperationCheacker extends Task<Void> {

        public OperationCheacker() {
        }

        @Override
        protected Void call() throws Exception {
            cheack();
            return null;
        }

        /**
         * Delegates unchanged. Task.updateProgress may be called from the worker thread and
         * forwards the value to the FX thread itself.
         */
        @Override
        protected void updateProgress(double workDone, double max) {

            super.updateProgress(workDone, max);
        }

        /**
         * annuler action
         */
        @Override
        protected void cancelled() {

        }

        /**
         * success check integrity
         */
        @Override
        protected void succeeded() {
            super.succeeded();
        }

        /**
         * Runs on the worker thread. Progress advances in fixed ticks out of 100, one per step
         * (for example 60, then 65 for the payment proof duplicates). Each getter rereads its CSV
         * file, so the grand total ticket file is read three times per run: once for its own
         * check, once for the invoice check and once for the ticket check.
         */
        private void cheack() {
            System.out.println("++++++++++++++ start");

            // Widget changes are queued to the FX thread because JavaFX controls must not be
            // touched from this worker.
            Platform.runLater(() -> buttonControlArchive.setDisable(true));
            Platform.runLater(() -> progress.setVisible(true));
            Platform.runLater(() -> label.setText(""));
            // Filled later on the FX thread, with one line per error message.
            StringBuilder s = new StringBuilder();
            try {
                /**
                 * check integrity all files
                 */
                errors.clear();
                errorsGrandTotal.clear();
                errorsGrandTotalPeriod.clear();
                errorsFacture.clear();
                errorsEntete.clear();
                errorsarchiv.clear();
                errorsEvent.clear();
                errorsDuplicatas.clear();
                errorsDuplicatasJustificatifPayment.clear();
                errorsJustificatifPayment.clear();
                updateProgress(10, 100);
                Platform.runLater(() -> label.setText("control des grands Totaux des tickets"));
                // The service result is kept in its own field for the per-module test at the end,
                // and it is also appended to the combined list that is shown to the user.
                errors.addAll(errorsGrandTotal = totalTicketService.checkGandTotalTickets(mFileReader.getGrandTotalTickets()));

                updateProgress(20, 100);
                Platform.runLater(() -> label.setText("control des grands Totaux des Périodes"));
                errors.addAll(errorsGrandTotalPeriod = totalPeriodeService.checkGTP(mFileReader.getGTP()));

                updateProgress(30, 100);
                Platform.runLater(() -> label.setText("control  des Factures"));
                errors.addAll(errorsFacture = factureService.checkFactures(mFileReader.getFactures(),
                        mFileReader.getGrandTotalTickets()));

                updateProgress(40, 100);
                Platform.runLater(() -> label.setText("control  des duplicata"));
                errors.addAll(errorsDuplicatas = duplicataService.checkDuplicata(mFileReader.getDuplicatas()));

                updateProgress(50, 100);
                Platform.runLater(() -> label.setText("control des Tickets"));
                errors.addAll(errorsEntete = enteteService.checkTickets(
                        mFileReader.getTickets(),
                        mFileReader.getGrandTotalTickets()));

                updateProgress(60, 100);
                Platform.runLater(() -> label.setText("control des justificatif de paiement"));
                errors.addAll(errorsJustificatifPayment = justificatifPaymentService
                        .checkJustificatifPayment(mFileReader.getJustificatifPayment()));

                updateProgress(65, 100);
                Platform.runLater(() -> label.setText("control des duplicats justificatif de paiement"));
                errors.addAll(errorsDuplicatasJustificatifPayment = duplicataJustificatifPaymentService
                        .checkDuplicata(mFileReader.getDuplicatasJustificatifPayment()));

                updateProgress(70, 100);
                Platform.runLater(() -> label.setText("control des signatures des Archives"));

                updateProgress(80, 100);

                Platform.runLater(() -> label.setText("control du Journal "));
                // This check is given the archive folder itself instead of parsed rows.
                errors.addAll(errorsEvent = eventService
                        .cheackEvents(mFileReader.getFile_archive()));

                updateProgress(90, 100);

            } catch (Exception ex) {
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        label.setText("Error d'execution du Systeme : " + ex.getMessage());
                        buttonControlArchive.setDisable(false);
                    }
                });
                Logger.getLogger(FXMLDocumentController.class.getName()).log(Level.SEVERE, null, ex);

                // Returning here skips the summary and the final progress update, so the bar stays
                // at the last tick reached. For example, a failure in the invoice step leaves it
                // at 30.
                return;

            }

            // The summary is built on the FX thread once all checks have returned.
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    // Any non-empty module list selects the error report. Each module list is also
                    // appended to errors, so the count shown is their total: for example, 2 ticket
                    // messages and 1 invoice message give "erreurs d'intégrité : 3 lignes ."
                    // followed by the three lines.
                    if (errorsGrandTotal.size() > 0 || errorsGrandTotalPeriod.size() > 0
                            || errorsFacture.size() > 0 || errorsarchiv.size() > 0
                            || errorsEvent.size() > 0 || errorsEntete.size() > 0
                            || errorsDuplicatasJustificatifPayment.size() > 0 || errorsDuplicatas.size() > 0 || errorsJustificatifPayment.size() > 0) {
                        for (String error : errors) {
                            s.append("\n").append(error);
                        }
                        label.setText("erreurs d'intégrité : " + errors.size() + " lignes ." + s.toString());

                        buttonControlArchive.setDisable(false);
                    } else {
                        Platform.runLater(new Runnable() {
                            @Override
                            public void run() {
                                label.setText("intégrité respecté !");
                                  buttonControlArchive.setDisable(false);
                            }
                        });
                    }
                }
            });

            

            // Reached only when no step threw an exception.
            updateProgress(100, 100);

        }
    }
    
/**
 * import a selected zip archive and extract it next to the zip file
 */
   public void importArchives(){
         FileChooser fileChooser = new FileChooser();
        // Starts in the archive folder under the user's home, inside the same folder named by
        // AppConstants.child.
        fileChooser.setInitialDirectory(new File(
                System.getProperty("user.home"),
                "procaisse-properties/archive"
        ));                 

        //Set extension filter
        fileChooser.setTitle("Importation des archives");
        FileChooser.ExtensionFilter extFilter
                = new FileChooser.ExtensionFilter("ZIP", "*.zip");
        fileChooser.getExtensionFilters().add(extFilter);

        // Null when the user cancels the dialog, and then nothing changes.
        File archiveZIPFile = fileChooser.showOpenDialog(scene.getWindow());

        if (archiveZIPFile != null) {
            try {
                // open the zip with the archive password
                ZipFile zipFile = new ZipFile(archiveZIPFile.getAbsolutePath(), "ARCHIVE_PASSWORD_PLACEHOLDER".toCharArray());

                // Extracts into the folder that holds the zip, not into a separate folder.
                zipFile.extractAll(archiveZIPFile.getParent());

                label_name_archive.setText(archiveZIPFile.getName());

                // The reader is pointed at the folder named archive next to the zip. The checks
                // therefore find the CSV files only if the zip holds them under a top-level folder
                // named archive.
                mFileReader.setFile_archive(new File(archiveZIPFile.getParent()
                        +File.separator+"archive"
                ));

            } catch (ZipException ex) {
                // Only ZipException is caught. On failure the archive name label and the reader's
                // folder keep their previous values.
                label.setText("Erreur d'importation de l'archive : " + ex.getMessage());
                Logger.getLogger(FXMLDocumentController.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

    
    }

}
