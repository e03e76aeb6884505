/*
 * Starts the JavaFX window: it loads FXMLDocument.fxml, builds a scene from its root, and passes
 * that scene to the controller's init before showing the stage. The FXML path resolves relative to
 * MainApp's own package.
 */
package fr.brivevio.mavenproject3;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class MainApp extends Application {

    @Override
    public void start(Stage stage) throws Exception {
        FXMLLoader loader = new FXMLLoader(getClass().getResource("FXMLDocument.fxml"));
        Parent root = loader.load();
        Scene scene = new Scene(root);
        // init must run before importArchives or a check
        ((FXMLDocumentController) loader.getController()).init(scene);
        stage.setTitle("Contrôle d'intégrité des archives");
        stage.setScene(scene);
        stage.show();
    }

    public static void main(String[] args) {
        launch(args);
    }
}
