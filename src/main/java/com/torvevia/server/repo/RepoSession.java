/*
 * Wraps a CMS enterprise session with a repository proxy session and a report engine, so callers
 * can browse, create and delete folders and move documents and universes between local files and
 * the repository. openSession must run first. It logs on through the proxy, collects the root
 * folders, obtains the report engine and creates a per-user temp folder; if any step fails,
 * closeSession undoes what was done. Later calls derive their session info from the stored logon
 * token. closeSession releases the proxy session, temp folder and engine, and resets the shared
 * state.
 */
package com.torvevia.server.repo;

import com.bo.repo_proxy.BlobChunks;
import com.bo.repo_proxy.DocumentFacade;
import com.bo.repo_proxy.FolderFacade;
import com.bo.repo_proxy.InternalSessionInfo;
import com.bo.repo_proxy.RepoAccessException;
import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.UniverseFacade;
import com.bo.repo_proxy.serialization.DataConnection;
import com.bo.repo_proxy.serialization.Document;
import com.bo.repo_proxy.serialization.DocumentSpec;
import com.bo.repo_proxy.serialization.Folder;
import com.bo.repo_proxy.serialization.FolderList;
import com.bo.repo_proxy.serialization.FolderSpec;
import com.bo.repo_proxy.serialization.ObjectIdentifier;
import com.bo.repo_proxy.serialization.SessionSpec;
import com.bo.repo_proxy.serialization.Universe;
import com.bo.repo_proxy.serialization.UniverseImportSpec;
import com.bo.repo_proxy.serialization.WIDocument;
import com.bo.repo_proxy.serialization.WIDocumentSpec;
import com.torvevia.rebean.wi.DocumentInstance;
import com.torvevia.rebean.wi.ReportEngine;
import com.torvevia.server.helpers.Logger;
import com.torvevia.server.session.CmsSessionHolder;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * CmsSessionHolder supplies the CMS session from which openReSdkSession obtains the report engine
 * service.
 */
public class RepoSession extends CmsSessionHolder {
	 private static final Logger logger = Logger.getLogger();
	 
	 /**
	  * Created lazily on logon and set back to null by closeSession, so a new proxy is built on
	  * the next logon.
	  */
	 private RepositoryProxy m_repo = null;
	 /**
	  * Non-null only between a successful proxy logon and closeSession; isLogged and every
	  * session-info lookup depend on it.
	  */
	 private String m_logonToken = null;
	 /**
	  * Set by callers; createSubFolder reads its folderId, so it must be set before that call.
	  */
	 private Folder m_currentFolder = null;
	 /**
	  * Rebuilt on every proxy logon, in this order: the root folder, then the parents of favorite
	  * folders, then the parents of inbox folders.
	  */
	 private List m_rootFolders = null;
	 /**
	  * Passed as the ACL flag to the root, favorite, inbox and universe queries.
	  */
	 private boolean m_withAcl = false;
	 /**
	  * Absolute path of the per-user folder created in openSession and deleted by closeSession.
	  */
	 private String m_tempDir;
	 /**
	  * Obtained in openReSdkSession and closed and cleared in closeSession.
	  */
	 private ReportEngine m_reportEngine;

	 public RepoSession(IEnterpriseSession session) {
		 super(session);
	 }
	 
	 protected RepositoryProxy getProxy() {
		 return m_repo;
	 }
	 
	 
	 public boolean withAcl() {
		 return m_withAcl;
	 }


	 
	 private void addRootFolder(Folder folder) {
		 m_rootFolders.add(folder);
	 }
	 
	 /**
	  * Fetches a folder's parent only when the parent id differs from the previous entry's. For
	  * example, parents 5, 5, 7 add folders 5 and 7.
	  */
	 private void addRootFolderParent(FolderList lst) throws RepoAccessException {
		 int lastParentId = -1;
		 Iterator fi = lst.collection.iterator();
		 while (fi.hasNext()) {
			 Folder f = (Folder)fi.next();
			 if (lastParentId != f.parentId) {
				 lastParentId = f.parentId;
				 addRootFolder(getFolder(lastParentId));
			 }
		 }
	 }
	 
	 
	 /**
	  * Reuses an existing proxy if there is one.
	  */
	 protected void openRepoProxySession(String dom, String login, String pwd, String authType) throws Exception {
		 if (m_repo == null) {
			 m_repo = new RepositoryProxy();
		 }
		 RepositoryProxy repo = getProxy();
		 SessionSpec ss = new SessionSpec();
		 ss.domain(dom);
		 ss.userName(login);
		 ss.userPass(pwd);
		 ss.authMode(authType);
		 
		 ss.mustLogoff(false);
		 ss.appName("WebiDbgClient");
		 // The token is stored before the folder lookups because getSessionRegistry reads it.
		 m_logonToken = repo.getSessionFacade().openSession(ss).logonToken();

		 try {
			 FolderFacade ff = m_repo.getFolderFacade();
			 InternalSessionInfo isi = getSessionRegistry();
			 m_rootFolders = new LinkedList();
			 addRootFolder(ff.getRootFolderInfo(isi,withAcl()));
			 addRootFolderParent(ff.getFavoriteFolderList(isi,withAcl()));
			 addRootFolderParent(ff.getInboxFolderList(isi,withAcl()));
		 }
		 catch (Exception e) {
			 // Closes the proxy session that was just opened, so a failed folder lookup does not
			 // leave the session logged on before the exception is rethrown.
			 closeSession();
			 throw e;
		 }		 
	 }
	 
	 protected void openReSdkSession() throws Exception {
	     // A null service is turned into an exception, so callers see a failure instead of a later
	     // null dereference. The locale is then fixed to en_US.
	     m_reportEngine = (ReportEngine) getCmsSession().getService("", "WebiReportEngine");
	     if (m_reportEngine == null) {
	         throw new Exception("cannot initialize WebiReportEngine service");
	     }
	     m_reportEngine.setLocale("en_US");
	     
	 }
	 
	 /**
	  * Order matters: the proxy logon comes first, then the report engine, then the temp folder. A
	  * failure in the later steps closes the proxy session again.
	  */
	 public void openSession(String dom, String login, String pwd, String authType) throws Exception {
		 openRepoProxySession(dom, login, pwd, authType);
		 try {
			 openReSdkSession();
			 String s = System.getProperty("java.io.tmpdir");
			 // The folder name is derived from the login's hashCode, so the same login maps to the
			 // same folder under java.io.tmpdir in every session.
			 File f =  new File(s,"USER" + login.hashCode());
			 if (!f.exists()) { f.mkdir(); }
			 m_tempDir = f.getAbsolutePath();
		 } catch (Exception e) {
			 closeSession();
			 throw e;
		 }
	 }
	 public void closeSession() throws RepoAccessException {
		 // The proxy session is closed and the temp folder removed only while logged on. The token
		 // is cleared afterwards, so isLogged turns false.
		 if (m_logonToken != null) {
			 getProxy().getSessionFacade().closeSession(m_logonToken);
			 cleanLocalTempFolder();
			 m_logonToken = null;
		 }
		 if (m_reportEngine != null) {
			 m_reportEngine.close();
			 m_reportEngine = null;
		 }
		 m_currentFolder = null;
		 m_repo = null;
	 }
	 
	 public boolean isLogged() {
		 return m_logonToken != null;
	 }
	 
	 /**
	  * Deletes contents depth-first, emptying each subdirectory before deleting it. The folder
	  * passed in is kept; cleanLocalTempFolder deletes it afterwards. list() returns null for a
	  * non-directory or unreadable path, and nothing is done then. Errors are logged, not thrown.
	  */
	 private void removeFolderTree(File f) {
		 logger.info("Cleaning folder " + f.toString());
		 try {
			 String names[] = f.list();
			 if (names == null) return;
			 for (int i = 0; i < names.length; i++) {
				 File child = new File(f,names[i]);
				 if (child.isDirectory()) {
					 removeFolderTree(child);
				 }
				 // Runs after the recursive call, so a directory is empty by the time it is
				 // deleted.
				 child.delete();
			 }
		 } catch (Exception e) {
			 logger.error("Cleaning folder " + f.getName() + " failed: " + e.getMessage());
		 }
	 }
	 
	 private void cleanLocalTempFolder() {
		 // No temp folder yet when the session failed before it was created
		 if (m_tempDir == null) return;
		 File f = new File(m_tempDir);
		 removeFolderTree(f);
		 f.delete();
	 }
	 
	 /**
	  * Uses the last dot. For example, "a.b.wid" gives "wid", "notes" gives "", and "x." gives "".
	  */
	 public String getFileExtension(String fn) {
		 int pos = fn.lastIndexOf('.');
		 if (pos >= 0) {
			 return fn.substring(pos+1);
		 } else {
			 return "";
		 }
	}
	 
	 /**
	  * Counterpart of getFileExtension. For example, "a.b.wid" gives "a.b", and a name without a
	  * dot is returned unchanged.
	  */
	 public String getFileBaseName(String fn) {
		 int pos = fn.lastIndexOf('.');
		 if (pos >= 0) {
			 return fn.substring(0,pos);
		 } else {
			 return fn;
		 }
	}
	 
	 public Folder getCurrentFolder() {
		 return m_currentFolder;
	 }
	 
	 public void setCurrentFolder(Folder f) {
		 m_currentFolder = f;
	 }

	 public Collection getRootFolders() {
		 return m_rootFolders;
	 }
	 
	 /**
	  * Type 2 is also the only type deleteDocument accepts, and documentTypeName labels it "wi".
	  */
	 public boolean isWebiDocument(Document doc) {
		 return doc.type() == 2;
	 }
	 
	 /**
	  * Maps type codes to short labels, for example 32 to "pdf" and 512 to "unv". Any unlisted
	  * code gives "???".
	  */
	 public String documentTypeName(int type) {
		 switch(type) {
		 case 64: return "dir";
		 case 2: return "wi";
		 case 512: return "unv";
		 case 1: return "fc";
		 case 2048: return "con";
		 case 8: return "fct";
		 case 4: return "fca";
		 case 16: return "xls";
		 case 32: return "pdf";
		 case 128: return "cat";
		 case 1024: return "ovl";
		 default:
		 	return "???";
		 }
	 }
	 
	 /**
	  * Recomputed on each call from the current token. After closeSession the proxy is null, so
	  * this throws NullPointerException.
	  */
	 private InternalSessionInfo getSessionRegistry() {
		 return getProxy().getSessionRegistry(m_logonToken);
	 }

	 /**
	  * Passes true as the flag here, while getFolder passes false.
	  */
	 public Collection getSubFolders(int folderId) throws RepoAccessException {
		 RepositoryProxy repo = getProxy();
		 FolderFacade ff = repo.getFolderFacade();
		 InternalSessionInfo isi = getSessionRegistry();
		 FolderList lst = ff.getChildFolderList(isi,folderId,true);
		 return lst.collection; 
	 }

	 protected Folder getFolder(FolderFacade ff, int folderId) throws RepoAccessException {
		 InternalSessionInfo isi = getSessionRegistry();
		 return ff.getFolderInfo(isi,folderId,false);
	 }
	 
	 public Folder getFolder(int folderId) throws RepoAccessException {
		 FolderFacade ff = getProxy().getFolderFacade();
		 return getFolder(ff,folderId);
	 }
	 
	 /**
	  * Submits a spec with folderId -1 and action 4, then reads the new folder back by the
	  * folderId that manageFolder returns.
	  */
	 protected Folder createFolder(int parentId, String name, int type) throws RepoAccessException {
		 InternalSessionInfo isi = getSessionRegistry();
		 FolderFacade ff = getProxy().getFolderFacade();
		 FolderSpec fs = new FolderSpec();
		 fs.parentId = parentId;
		 fs.folderId = -1;
		 fs.type = type;
		 fs.name = name;
		 fs.action = 4;
		 return getFolder(ff,ff.manageFolder(isi,fs).folderId);
	 }

	 /**
	  * A public folder uses type 1, any other uses type 2. The new folder goes under the current
	  * folder.
	  */
	 public Folder createSubFolder(String fname, boolean publicFolder) throws RepoAccessException {
		 Folder f = getCurrentFolder();
		 int type = publicFolder ? 1 : 2;
		 return createFolder(f.folderId,fname,type);
	 }
	 
	 /**
	  * Looks the folder up first so its name can go into the spec, which is submitted with action
	  * 2.
	  */
	 public void deleteFolder(int folderId, boolean publicFolder) throws RepoAccessException {
		 InternalSessionInfo isi = getSessionRegistry();
		 FolderFacade ff = getProxy().getFolderFacade();
		 Folder f = getFolder(ff,folderId);
		 int type = publicFolder ? 1 : 2;
		 FolderSpec fs = new FolderSpec();
		 fs.folderId = folderId;
		 fs.name = f.folderName;
		 fs.action = 2;
		 fs.type = type;
		 ff.manageFolder(isi,fs);
	 }
	 
	 public Document getDocument(int docId) throws RepoAccessException {
		 DocumentFacade df = getProxy().getDocumentFacade();
		 return df.getDocumentInfo(getSessionRegistry(),docId, false);
	 }
	 
	 /**
	  * Goes through the report engine rather than the proxy, so openSession must have completed.
	  */
	 public DocumentInstance getWebiDocumentInstance(int docId) throws RepoAccessException {
		 return m_reportEngine.openDocument(docId);
	 }
	 

	 /**
	  * Returns the skeleton list of every document under the given folder id.
	  */
	 public Collection getDocumentsInFolder(int folderId) throws Exception, RepoAccessException {
		 DocumentFacade df = getProxy().getDocumentFacade();
		 InternalSessionInfo isi = getSessionRegistry();
		 ObjectIdentifier di = new ObjectIdentifier(folderId);
		 return df.getAllDocumentsSkelList(isi, di).collection;
	 }
	 
	 public void deleteDocument(int docId) throws Exception, RepoAccessException {
		 DocumentFacade df = getProxy().getDocumentFacade();
		 Document d = getDocument(docId);
		 DocumentSpec ds = null;
		 // Any type other than 2 throws before any repository change. For example, type 32 gives
		 // "Document type not supported: pdf".
		 if (d.type() == 2) {
			 WIDocumentSpec widoc = new WIDocumentSpec();
			 widoc.docId = docId;
			 ds = widoc;
		 } else {
			 throw new Exception("Document type not supported: " + documentTypeName(d.type()));
		 }
		 ds.action(2);
		 df.manageDocument(getSessionRegistry(),ds);
	 }

	 
	 public Collection getAllUniverses() throws Exception, RepoAccessException {
		 UniverseFacade uf = getProxy().getUniverseFacade();
		 InternalSessionInfo isi = getSessionRegistry();
		 return uf.getAllLightUniverseList(isi,withAcl()).collection;
	 }
	 
	 public Universe getUniverse(int unvId) throws Exception, RepoAccessException {
		 UniverseFacade uf = getProxy().getUniverseFacade();
		 InternalSessionInfo isi = getSessionRegistry();
		 return uf.getUniverseInfo(isi,unvId,withAcl());
	 }

	 
	 /**
	  * Accepts only ".wid" files, and the base name becomes the document name. For example,
	  * "sales.wid" is published as "sales" under parentId. The file length is cast to int for the
	  * export call.
	  */
	 public int exportDocumentToCurrentFolder(File file, int parentId, boolean overWrite) throws Exception, RepoAccessException {
		 String fn = file.getName(); 
		 String ext = getFileExtension(fn);
		 String name = getFileBaseName(fn);
		 Document doc = null;
		 if (ext.equals("wid")) {
			 WIDocument widoc = new WIDocument();
			 widoc.name = name;
			 widoc.parentId = parentId;
			 doc = widoc;
		 } else {
			 throw new Exception("Document type not supported: " + ext);
		 }
		 FileInputStream is = new FileInputStream(file);
		 DocumentFacade df = getProxy().getDocumentFacade();
		 return df.exportDocument(getSessionRegistry(),doc,(int)file.length(),is,overWrite,true);
	 }

	 /**
	  * Convenience overload that wraps the path in a File.
	  */
	 public int exportDocumentToCurrentFolder(String fname, int parentId, boolean overWrite) throws Exception, RepoAccessException {
		 return exportDocumentToCurrentFolder(new File(fname),parentId,overWrite);
	 }
	 
	 /**
	  * Chunks are written in the order they arrive. The file and the chunk source are closed even
	  * when writing fails.
	  */
	 public void importDocument(int docId, File toFile) throws Exception, RepoAccessException {
		 DocumentFacade df = getProxy().getDocumentFacade();
		 ObjectIdentifier di = new ObjectIdentifier(docId);
		 BlobChunks bc = df.importDocument(getSessionRegistry(),di);
		 try (FileOutputStream fos = new FileOutputStream(toFile)) {
			 while (bc.hasMoreChunks()) {
				 fos.write(bc.getNextChunk());
			 }
		 } finally {
			 bc.close();
		 }
	 }

	 public void importDocument(int docId, String fname) throws Exception, RepoAccessException {
		 importDocument(docId,new File(fname));
	 }
	 
	 /**
	  * Each line holds a name, param, connect, networkLayer and rdbmsName, separated by tabs. A
	  * name found in srcArray is kept as-is unless overWrite is set. Otherwise only lines with
	  * exactly five fields produce a connection, and other lines are dropped. For example,
	  * "c1\tp\tx\ty\tz" with no match yields a new connection named c1.
	  */
	 protected void readConnectionFile(Collection store, File f, Collection srcArray, boolean overWrite) throws IOException {
		 BufferedReader br = new BufferedReader(new FileReader(f));
		 try {
			 String line = null;
			 while ((line = br.readLine()) != null) {
				 String fields[] = line.split("\\t");
				 String cname = fields[0];
				 DataConnection existingC = null;
				 DataConnection newC = null;
				 Iterator ni = srcArray.iterator();
				 while (ni.hasNext()) {
					 DataConnection dc = (DataConnection)ni.next();
					 // There is no break, so with duplicate names the last matching connection
					 // wins.
					 if (dc.getName().equals(cname)) { existingC = dc; }
				 }
				 // Exists and we do not wish to overwrite
				 if (!overWrite && (existingC != null)) {
					 newC = existingC;
				 } else {
					 // Check the field counts
					 if (fields.length == 5) {
						 newC = new DataConnection();
						 if (existingC != null) {
							 // Reusing the existing id ties the replacement to the connection
							 // already in the repository.
							 newC.id = existingC.id;
						 }
						 newC.name = cname;
						 newC.param = fields[1];
						 newC.connect = fields[2];
						 newC.networkLayer = fields[3];
						 newC.rdbmsName = fields[4];
					 }
				 }
				 if (newC != null) {
					 store.add(newC);
				 }
			 }
		 } finally {
			 br.close();
		 }
	 }
	 
	 /**
	  * The universe gets unvId -1 and is placed in the root universe folder. Connections come from
	  * a sibling ".cnx" file with the same base name; for example, "/tmp/sales.unv" reads
	  * "/tmp/sales.cnx". Without that file, the universe is exported with no connections read.
	  */
	 public int exportUniverseToRootFolder(File f, boolean overWrite) throws Exception, RepoAccessException{
		 InternalSessionInfo isi = getSessionRegistry();
		 String fn = f.getName();
		 String basename = getFileBaseName(fn);
		 UniverseFacade uf = getProxy().getUniverseFacade();
		 Universe unv = new Universe();
		 unv.unvId = -1;
		 unv.name = basename;
		 FolderFacade ff = getProxy().getFolderFacade();
		 Folder rf = ff.getRootUniverseFolder(isi,false);
		 unv.parentId = rf.folderId;
		 // Allright, now read connections
		 File cf = new File(f.getParentFile(), basename + ".cnx");
		 if (cf.exists()) {
			 Collection srcConnections = uf.getDataConnectionList(isi,false).collection;
			 
			 readConnectionFile(unv.connections,cf,srcConnections,overWrite);
			 
			 Iterator ci = unv.connections.iterator();
			 while (ci.hasNext()) {
				 DataConnection dc = (DataConnection)ci.next();
				 // A connection is exported when its id is negative or overWrite is set. The id
				 // returned is written back, so the universe is exported with the repository's
				 // ids.
				 if (dc.id < 0 || overWrite) {
					 int cid = uf.exportDataConnection(isi,dc,overWrite);
					 dc.id = cid;
				 }
			 }
		 }
		 FileInputStream is = new FileInputStream(f);
		 return uf.exportUniverse(isi,unv,(int)f.length(),is,overWrite,true);
	 }
	 
	 
	 /**
	  * Writes the universe blob to fileUnv. It then writes one tab-separated line per connection,
	  * in the same five-field layout readConnectionFile parses, so the pair can be exported again.
	  */
	 public void importUniverse(Universe unv, File fileUnv, File fileCnx) throws Exception, RepoAccessException {
		 UniverseFacade uf = getProxy().getUniverseFacade();
		 UniverseImportSpec uis = new UniverseImportSpec();
		 uis.itemId = new ObjectIdentifier(unv.unvId);
		 uis.unvName = unv.getName();
		 uis.unvExt = unv.getExt();
		 BlobChunks bc = uf.importUniverse(getSessionRegistry(),uis);
		 try (FileOutputStream os = new FileOutputStream(fileUnv)) {
			 while (bc.hasMoreChunks()) {
				 os.write(bc.getNextChunk());
			 }
		 } finally {
			 bc.close();
		 }
		 // A null fileCnx skips writing connections.
		 if (fileCnx != null) {
			 PrintStream os = new PrintStream(new FileOutputStream(fileCnx));
			 Iterator ci = unv.connections.iterator();
			 while (ci.hasNext()) {
				 DataConnection dc = (DataConnection)ci.next();
				 StringBuffer sb = new StringBuffer(dc.name);
				 sb.append("\t").append(dc.param);
				 sb.append("\t").append(dc.connect);
				 sb.append("\t").append(dc.networkLayer);
				 sb.append("\t").append(dc.rdbmsName);
				 os.println(sb.toString());
			 }
			 os.close();
		 }
	 }

	 
	 /**
	  * Wraps both paths in File objects before delegating.
	  */
	 public void importUniverse(Universe unv, String fileUnv, String fileCnx) throws Exception, RepoAccessException {
		 importUniverse(unv, new File(fileUnv),new File(fileCnx));
	 }
	 
	 /**
	  * Opens the document through the report engine and saves it under newName into parentId,
	  * passing two empty vectors as the extra arguments.
	  */
	 public void copyWebiDocument(int docId, int parentId, String newName) {
		 Vector firstArgs = new Vector();
		 Vector secondArgs = new Vector();
		 DocumentInstance doc = m_reportEngine.openDocument(docId);
		 doc.saveAs(newName,parentId,firstArgs,secondArgs);
	 }
	 
}
