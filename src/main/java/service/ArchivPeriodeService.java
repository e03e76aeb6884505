package service;

/**
 * service of the archive periods; the controller only creates it
 */
public class ArchivPeriodeService {
}
