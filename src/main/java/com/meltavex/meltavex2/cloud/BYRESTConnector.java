/*
 * Sends HTTP requests to a cloud REST service and turns error responses into typed exceptions. The
 * base URL comes from shared preferences, and resource paths, often including the user's cloud id,
 * are appended to it. Every request goes through the same steps: getUrlConnection opens the
 * connection and sets headers and timeouts, one of the send methods writes the body or issues a
 * GET, and checkForErrorMessage throws for any status of 400 or higher. Request bodies are always
 * gzip-compressed. The flag named gzipped or zipped only decides whether a CryptoManager encrypt
 * or decrypt stream wraps the connection stream. Each request overwrites the shared connection
 * field, which callers and handlers then read.
 */
package com.meltavex.meltavex2.cloud;

import android.content.Context;
import android.util.Log;

import com.meltavex.meltavex2.MeltaVex2;
import com.meltavex.meltavex2.cloud.handler.BYResponseHandler;
import com.meltavex.meltavex2.cloud.sync.BYUploadHandler;
import com.meltavex.meltavex2.cloud.util.BYGsonParser;
import com.meltavex.meltavex2.cloud.util.BYHeaderUtil;
import com.meltavex.meltavex2.cloud.util.BYIOUtil;
import com.meltavex.meltavex2.cloud.util.BYSSLUtil;
import com.meltavex.meltavex2.crypto.CryptoManager;
import com.meltavex.meltavex2.exceptions.BYAccessDeniedException;
import com.meltavex.meltavex2.exceptions.BYAccountExistsException;
import com.meltavex.meltavex2.exceptions.BYAccountNotActivatedException;
import com.meltavex.meltavex2.exceptions.BYAuthorNeedsSafeSyncException;
import com.meltavex.meltavex2.exceptions.BYCloudServiceException;
import com.meltavex.meltavex2.exceptions.BYCodeAlreadyUsedException;
import com.meltavex.meltavex2.exceptions.BYDbVersionIncompatibleException;
import com.meltavex.meltavex2.exceptions.BYDefaultMaskedException;
import com.meltavex.meltavex2.exceptions.BYFilescardExceededException;
import com.meltavex.meltavex2.exceptions.BYGoneException;
import com.meltavex.meltavex2.exceptions.BYInterruptedException;
import com.meltavex.meltavex2.exceptions.BYMaxDevicesCountReachedException;
import com.meltavex.meltavex2.exceptions.BYServerUserMessageException;
import com.meltavex.meltavex2.exceptions.BYUnauthorizedException;
import com.meltavex.meltavex2.exceptions.ByQuotaExceededException;
import com.meltavex.meltavex2.log.BYLogSettings;
import com.meltavex.meltavex2.log.BYLogger;
import com.meltavex.meltavex2.model.BYServerError;
import com.meltavex.meltavex2.model.BYUser;
import com.meltavex.meltavex2.persistence.dao.BYMediaDAO;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.http.HttpException;
import org.json.JSONObject;

/**
 * Each instance keeps its own user and its last connection, so requests that belong together, such
 * as a streamed upload and its close, must use the same instance.
 */
@SuppressWarnings({"NullAway", "unchecked"})
public class BYRESTConnector {
    
    /*
     * Error messages from server
     */
    public static final String WEB_URL_KEY = "WEB_URL";
    // Each of these strings is compared for exact equality with the message of the parsed server
    // error in checkForErrorMessage to choose a more specific exception.
    public static final String ACCOUNT_LOCKED = "ACCOUNT_LOCKED";
    public static final String AUTHOR_NEEDS_SAFE_SYNC = "AUTHOR_NEEDS_SAFE_SYNC";
    public static final String DB_VERSION_INCOMPATIBLE = "DB_VERSION_INCOMPATIBLE";
    public static final String MAX_DEVICES_COUNT_REACHED = "MAX_DEVICES_COUNT_REACHED";
    public static final String CODE_ALREADY_USED="CODE_ALREADY_USED";
    public static final String QUOTA_EXCEEDED="QUOTA_EXCEEDED";
    public static final String FILE_CARDS_EXCEEDED="FILECARDS_EXCEEDED";
    public static final String DEFAULT_MASKED_ERROR_MESSAGE="DEFAULT_MASKED_ERROR_MESSAGE";
    public static final String IS_SSO_LOGIN="is_sso_login";
    // Timeouts are in milliseconds. setTimeout applies the chosen value to both the connect and
    // read timeouts. Requests use the 30-second value unless they pass another one, as
    // registerBundleApp does with the 120-second value.
    public static final int TIMEOUT=30000;
    public static final int TIMEOUT_RAISED=60000;
    public static final int TIMEOUT_ULTRA_RAISED=120000;
    // The default server URL ends with this path, and every resource path is appended after it.
    public static final String MELTAVEX_REST_PATH = "/Brainyoo2/REST";
    
    // Name of the cookie that requestCookie looks for in the cookie store.
    private static final String BY_SSO_KEY="BYSSO";
    
    public static final String TAG = "BYRESTConnector";
    // These are compared with equals in sendWebRequest. PUT_MEDIA is not an HTTP verb: it selects
    // the raw file upload, which sends a PUT.
    public static String POST = "POST";
    public static String PUT = "PUT";
    public static String PUT_MEDIA = "PUT_MEDIA";
    public static String GET = "GET";
    private final Context context;
    // Holds the most recently opened connection. Each request replaces it, so abortConnection,
    // raiseConnectionTimeout and closeOutputStream act on whichever request ran last on this
    // instance.
    private HttpURLConnection connection;
    // Starts as an empty user. Its cloud id is placed in URL paths, and the whole object is passed
    // to the header builder for every request.
    private BYUser appUser=new BYUser();
    
    // SSL configuration runs again for every new instance.
    private BYRESTConnector (Context context) {
        this.context=context;
        BYSSLUtil.configureSSL();
    }
    
    // Does nothing if no request has been made yet on this instance.
    public void abortConnection(){
        if(connection != null) {
            connection.disconnect();
        }
    }
    
    // Returns a new instance on every call, so a user or credentials set on one instance are not
    // seen by another.
    public static BYRESTConnector getInstance (Context context) {
        return new BYRESTConnector(context);
    }
    // Read from preferences on every call, so a changed SERVER_URL takes effect on the next
    // request. The fallback already ends with MELTAVEX_REST_PATH.
    public static String serverUrl() {
        return MeltaVex2.applicationContext.getSharedPreferences(MeltaVex2.packageName, Context.MODE_PRIVATE)
            .getString("SERVER_URL", "https://learn.example"+ MELTAVEX_REST_PATH);
    }
    public void setDefaultUserId (String cloudUserId) {
        Log.d(TAG, "setDefaultUserId:\""+cloudUserId+"\"");
        appUser.setCloudId(cloudUserId);
    }

    public BYUser getDefaultUser() {
        return appUser;
    }
    // If the new user has an empty password, the password stored so far is copied onto it before
    // it replaces appUser. For example, if the current password is "x" and the new user's password
    // is "", the new appUser ends up with "x".
    public void setDefaultUser(BYUser defaultUser){
        Log.d(TAG, "setDefaultUser");
        if(defaultUser==null){
            Log.d(TAG, "Default User was null - not set");
            return;
        }
        if(defaultUser.getPassword().isEmpty()){
            String internPassword = appUser.getPassword();
            appUser=defaultUser;
            defaultUser.setPassword(internPassword);
        }else{
            appUser=defaultUser;
        }
        
    }
    public void setCredentials(String userName, String password){
        appUser.setUsername(userName);
        appUser.setPassword(password);
    }
    // Must run after the connection is opened and before it connects, because request properties
    // cannot be changed after that. Headers are built from the current appUser.
    private void setHTTPHeaders () {
        // set HTTP Header field(s)
        for (Map.Entry<String,String> headerElement : BYHeaderUtil.getDefaultHeaders(context, appUser).entrySet()) {
            connection.setRequestProperty(headerElement.getKey(), headerElement.getValue());
        }
    }
    // Always requested as POST. A null body sends a GET instead, because sendWebRequest writes a
    // body only for POST with a non-null body. The handler receives the connection only after a
    // status below 400.
    public void requestResourceWithHandler(String resourceUri, BYResponseHandler<?> byResponseHandler, String body, boolean gzipped) throws Exception {
        String serverUrl = serverUrl() + resourceUri;
        try {
            connection = sendWebRequest (serverUrl, body, gzipped, POST);
            byResponseHandler.handleResponse(connection);
        } catch(Exception e) {
            e.printStackTrace();
            BYLogger.log("RestClass", BYLogSettings.Module.CLOUD, BYLogSettings.Level.e, "Couldn't request Resource: "+serverUrl+" due to "+ ExceptionUtils.getStackTrace(e));
            throw e;
        }
    }
    // Installs a process-wide CookieManager as the default cookie handler, so cookies from this
    // response land in its store. The result is "BYSSO=value", or an empty string if no such
    // cookie was set. With a null body the request is sent as a GET.
    public String requestCookie (final String userName) throws Exception {
        CookieManager cm = new CookieManager();
        cm.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cm);
        String serverUrl;
        serverUrl = serverUrl() + "/User/UserID?username=" + URLEncoder.encode(userName, "utf-8");
        connection = sendWebRequest(serverUrl,null,false, POST);
        connection.setConnectTimeout(15000);
        List<HttpCookie> cookies = cm.getCookieStore().getCookies();
        return getBySsoCookie(cookies);
    }
    // If several cookies share the name, the last one wins.
    private String getBySsoCookie(List<HttpCookie> cookies){
        String bySsoCookieValue = "";
        for (HttpCookie cookie:cookies) {
            if (cookie.getName().equals(BY_SSO_KEY)) {
                bySsoCookieValue = cookie.getName()+"="+cookie.getValue();
            }
        }
        return bySsoCookieValue;
    }
    // The device token is the POST body, so it is gzip-compressed like any JSON body. The cloud id
    // is placed in the path.
    public void uploadFirebaseToken(String deviceToken) throws Exception {
        String serverUrl = serverUrl() + "/User/"+appUser.getCloudId()+"/Firebase/";
        connection = sendWebRequest(serverUrl,deviceToken,false,POST);
        connection.setConnectTimeout(15000);
    }
    // Sent as a GET with no body.
    public void deleteFirebaseToken() throws Exception {
        String serverUrl = serverUrl() + "/User/"+appUser.getCloudId()+"/Firebase/delete/";
        connection = sendWebRequest(serverUrl,null,false,GET);
        connection.setConnectTimeout(15000);
    }
    
    // Replaces the %1 placeholder with the bundle id and posts
    // {"user":{"username":...,"password":...}} from the default user. Returns true only for 201
    // Created. Any other status below 400 returns false, and 400 or above throws from
    // checkForErrorMessage.
    public boolean registerBundleApp(String bundleId) throws Exception {
        String serverUrl = serverUrl() + "/User/RegisterBundleApp/%1";
        serverUrl = serverUrl.replace("%1", bundleId);
        
        JSONObject userRegistrationDataObject=new JSONObject();
        userRegistrationDataObject.put("username",getDefaultUser().getUsername());
        userRegistrationDataObject.put("password",getDefaultUser().getPassword());
        
        JSONObject bodyObject=new JSONObject().put("user",userRegistrationDataObject);
        try{
            BYLogger.log(TAG, BYLogSettings.Module.CLOUD, BYLogSettings.Level.i, "Register bundle app called.");
            connection = sendWebRequest(serverUrl, bodyObject.toString(), false, POST, TIMEOUT_ULTRA_RAISED);
            // The response body is read and logged before the status is compared.
            String responseBody = BYIOUtil.getInstance().toString(connection.getInputStream());
            BYLogger.log(TAG, BYLogSettings.Module.CLOUD, BYLogSettings.Level.i, "Register bundle app finished: " + responseBody);
            return connection.getResponseCode() == HttpURLConnection.HTTP_CREATED;
        }catch (Exception e){
            BYLogger.log(TAG, BYLogSettings.Module.CLOUD, BYLogSettings.Level.e, "Register bundle app failed: " + ExceptionUtils.getStackTrace(e));
            throw e;
        }
    }
    // The gzipped flag also wraps the response stream in a decrypt stream, matching the encrypted
    // request. If resultType is null, the raw response string is cast to T and returned.
    public <T> T requestResource (String resourceUri ,Type resultType, String body, boolean gzipped) throws Exception {
        String serverUrl = serverUrl() + resourceUri;
        try {
            
            connection = sendWebRequest (serverUrl, body, gzipped, POST);
            
            String jsonResponse;
            InputStream inputStream;
            if (gzipped) {
                inputStream = CryptoManager.getInstance().createDecryptInputStream(connection.getInputStream());
                jsonResponse = BYIOUtil.getInstance().toString(inputStream);
            }
            else {
                inputStream = connection.getInputStream();
                jsonResponse = BYIOUtil.getInstance().toString(inputStream);
            }


            return resultType!=null?BYGsonParser.getInstance().getFromJson(jsonResponse, resultType):(T)jsonResponse;
            
        } catch(Exception e) {
            e.printStackTrace();
            BYLogger.log("RestClass", BYLogSettings.Module.CLOUD, BYLogSettings.Level.e, "Couldn't request Resource: "+serverUrl+" due to "+ ExceptionUtils.getStackTrace(e));
            // Any failure whose connection reports 400 is rethrown as a plain
            // HttpException("400"), which replaces more specific 400 exceptions raised in
            // checkForErrorMessage.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST){
                throw new HttpException("400");
            }
            throw e;
        }
    }
    
    // Checks the server configured in preferences.
    public boolean ping(){
        return ping(BYRESTConnector.serverUrl());
    }
    // Returns true only if GET /User/PreCall succeeds and its JSON has is_maintenance as the
    // string "true" or "false". Either value gives true, so this only checks reachability. Network
    // errors, error statuses, a missing key or a non-string value are all caught and give false.
    public boolean ping(String server){
        String serverUrl = server + "/User/PreCall";
        String response;
        try{
            connection = sendWebRequest (serverUrl, null, false, GET);
            response = BYIOUtil.getInstance().toString(connection.getInputStream());
            
            if(response!=null){
                JSONObject jsonObject=new JSONObject(response);
                String isMaintenance = (String)jsonObject.get("is_maintenance");
                return isMaintenance.equals("true") || isMaintenance.equals("false");
            }
        }
        catch (Exception e){
        }
        return false;
    }
    
    
    
    // Picks POST when a body is given and GET otherwise.
    public <T> T requestResourceFromUserService (Type resultType, String resourceUri, String postJsonBody, boolean gzipped, boolean useUserMongoUri) throws Exception {
        
        if (postJsonBody != null) {
            return requestResourceFromUserService(resultType, resourceUri, postJsonBody, gzipped, POST, useUserMongoUri);
        }
        
        return requestResourceFromUserService(resultType, resourceUri, postJsonBody, gzipped, GET, useUserMongoUri);
    }
    
    // The URL is built as base + "/User/" + an optional cloud id and "/" + resourceUri. For
    // example, cloud id "abc" and resourceUri "Sync" give ".../User/abc/Sync". When
    // useUserMongoUri is set and no cloud id is known, this fails before any network access.
    public <T> T requestResourceFromUserService (Type resultType, String resourceUri, String postJsonBody, boolean gzipped, String methodType, boolean useUserMongoUri) throws Exception {
        
        String serverUrl = serverUrl() + "/User/";
        
        if(useUserMongoUri){
            if(appUser.getCloudId()==null){
                throw new BYCloudServiceException("The requested resource probably requires the UserCloudId to be set, but was null");
            }
            Log.d(TAG, "Requested resource is using usercloudid");
            serverUrl += appUser.getCloudId() + "/";
        }
        
        serverUrl += resourceUri;
        
        try {
            connection = sendWebRequest(serverUrl, postJsonBody, gzipped, methodType);
            BYLogger.log(this.getClass().getName(), BYLogSettings.Module.CLOUD, BYLogSettings.Level.i, "No ResponseHandler attached");
            
            String response = BYIOUtil.getInstance().toString(connection.getInputStream());
            // A response that parses as a URL is returned as a raw string cast to T. Anything
            // else, such as a JSON object, makes isValidUrl return false and is parsed into
            // resultType.
            return (isValidUrl(response) ? (T)response : BYGsonParser.getInstance().getFromJson(response, resultType)) ;
        } catch (Exception e) {
            e.printStackTrace();
            BYLogger.log("RestClass", BYLogSettings.Module.CLOUD, BYLogSettings.Level.e, "Couldn't request Resource: " + serverUrl + " due to " + ExceptionUtils.getStackTrace(e));
            throw e;
        }
    }

    // True only if the string parses as a java.net.URL with a known protocol and also converts to
    // a URI. A JSON text like "{...}" has no protocol, so it fails the first step.
    public static boolean isValidUrl(String url) {

        try {
            new URL(url).toURI();
            return true;
        }catch (MalformedURLException e) {
            return false;
        }catch (URISyntaxException e) {
            e.printStackTrace();
            return false;
        }
    }
    
    // Unlike requestResourceFromUserService, the cloud id is optional here: without one the path
    // is just "/User/" + resourceUri. Only the exception message is logged on failure.
    public <T> void updateResource (String resourceUri, String body, BYUploadHandler<T> byUploadHandler, boolean gzipped, String methodType) throws Exception {
        
        String serverUrl = serverUrl() + "/User/";
        if (appUser.getCloudId() != null) {
            serverUrl += appUser.getCloudId() + "/";
        }
        serverUrl += resourceUri;
        
        try {
            connection = sendWebRequest(serverUrl, body, gzipped, methodType);
            byUploadHandler.handleResponse(connection);
        } catch (Exception e) {
            BYLogger.log("RestClass", BYLogSettings.Module.CLOUD, BYLogSettings.Level.e, "Couldn't update Resource: " + serverUrl + " due to "+e.getMessage());
            throw e;
        }
    }
    // Uses the default 30-second timeout.
    protected  HttpURLConnection sendWebRequest(String serverUrl, String body,boolean gzipped, String methodType) throws IOException, BYDbVersionIncompatibleException, BYAccountExistsException, HttpException, BYInterruptedException, BYUnauthorizedException, BYAccessDeniedException, BYAccountNotActivatedException, BYMaxDevicesCountReachedException, BYAuthorNeedsSafeSyncException, BYServerUserMessageException,BYCodeAlreadyUsedException, BYFilescardExceededException, ByQuotaExceededException, BYDefaultMaskedException, BYGoneException {
        return sendWebRequest(serverUrl,body,gzipped,methodType,BYRESTConnector.TIMEOUT);
    }
    // Only POST with a non-null body writes a request body. POST with a null body, and any method
    // not listed, fall through to GET. The returned connection always has a status below 400,
    // because checkForErrorMessage throws for anything else.
    protected  HttpURLConnection sendWebRequest(String serverUrl, String body, boolean gzipped, String methodType, Integer timeout) throws IOException, BYDbVersionIncompatibleException, BYAccountExistsException, HttpException, BYInterruptedException, BYUnauthorizedException, BYAccessDeniedException, BYAccountNotActivatedException, BYMaxDevicesCountReachedException, BYAuthorNeedsSafeSyncException, BYServerUserMessageException,BYCodeAlreadyUsedException, BYFilescardExceededException, ByQuotaExceededException, BYDefaultMaskedException, BYGoneException {
        connection = getUrlConnection(serverUrl, timeout);
        
        if (methodType.equals(POST) && body != null) {
            // POST Method
            sendPostRequest(body, gzipped, methodType);
            
        }
        else if (methodType.equals(PUT)){
            // PUT Method
            sendPutRequest(body, gzipped);
            
        }
        else if (methodType.equals(PUT_MEDIA)){
            // PUT MEDIA Method
            sendPutRequestWithOctetStream(body, gzipped);
            
        }
        else {
            sendGetRequest();
        }
        
        //Check if an errormessage was received
        checkForErrorMessage();

        return this.connection;
    }
    // Calls connect first, then builds the stream chain: connection output, then the optional
    // encrypt stream, then gzip. The body is written as UTF-8. Closing the gzip stream writes its
    // trailer and closes the streams beneath it, which completes the request body.
    private void sendPostRequest(String body, boolean zipped, String methodType)throws IOException{
        setPostMethodToConnection(methodType);

        OutputStream out = connection.getOutputStream();
        out = zipped?CryptoManager.getInstance().createEncryptOutputStream(out):out;
        GZIPOutputStream zippedOutput = new GZIPOutputStream(out);
        zippedOutput.write(body.getBytes(Charset.forName("UTF-8")));
        zippedOutput.close();
    }
    // A PUT carries the same gzip JSON body as a POST; only the method differs.
    private void sendPutRequest(String body, boolean zipped) throws IOException {
        sendPostRequest(body,zipped,PUT);
    }
    // Here the body is a media file name, not content. The path is fileSystemDirectory/name, plus
    // whatever getExtensionFromMedia returns unless the media type is ATTACHMENT. The whole file
    // is read into memory and sent without gzip, encrypted only if zipped is set.
    private void sendPutRequestWithOctetStream(String body, boolean zipped) throws IOException {
        connection.setRequestMethod(PUT);
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        connection.setDoOutput(true);
        String mediaFilePath =  MeltaVex2.fileSystemDirectory+"/"+body+ (BYMediaDAO.MediaType.ATTACHMENT.toString().equals(MeltaVex2.dataManager().getMediaDAO().loadMediaByFilename(body).getType()) ? "" : MeltaVex2.dataManager().getMediaDAO().getExtensionFromMedia(body));
        try {
            OutputStream out = connection.getOutputStream();
            out=zipped?CryptoManager.getInstance().createEncryptOutputStream(out):out;
            out.write(FileUtils.readFileToByteArray(new File(mediaFilePath)));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }
    // Lets a caller stream a large JSON body: write into the returned gzip stream, then call
    // closeOutputStream on the same instance. resourceUri is appended directly after the cloud id,
    // so it must start with "/": cloud id "abc" with "/Sync" gives ".../User/abc/Sync".
    public OutputStream generatePostRequestStream(boolean zipped, String resourceUri) throws ProtocolException, IOException {
        String serverUrl = BYRESTConnector.serverUrl() + "/User/" + appUser.getCloudId()+resourceUri;

        connection = getUrlConnection(serverUrl,BYRESTConnector.TIMEOUT);
        OutputStream out;
        Log.d(this.getClass().getSimpleName(),"Set post method");
        setPostMethodToConnection(POST);
        Log.d(this.getClass().getSimpleName(),"Get output stream");
        out = connection.getOutputStream();
        if(zipped) {
            Log.d(this.getClass().getSimpleName(), "Get crypto stream");
            out = CryptoManager.getInstance().createEncryptOutputStream(out);
        }
        Log.d(this.getClass().getSimpleName(),"Get gzip stream");
        return  new GZIPOutputStream(out);
    }
    // Closing first finishes the gzip trailer and the request body. After that the status check
    // can read the response and the handler receives the same connection.
    public <T> void closeOutputStream(OutputStream out, BYResponseHandler<T> responseHandler) throws Exception {
        out.close();
        checkForErrorMessage();
        responseHandler.handleResponse(connection);
    }
    // Changes only the connect timeout of the current connection; the read timeout keeps its
    // earlier value.
    public void raiseConnectionTimeout(){
        connection.setConnectTimeout(TIMEOUT_RAISED);
    }
    // Marks the body as gzip JSON to match sendPostRequest, which writes through a
    // GZIPOutputStream.
    private void setPostMethodToConnection(String method) throws IOException{
        connection.setRequestMethod(method);
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setDoOutput(true);
        Log.d(this.getClass().getSimpleName(),"Connecting");
        connection.connect();
        Log.d(this.getClass().getSimpleName(),"Connected");
    }
    // Asks the server for an uncompressed response body.
    private void sendGetRequest() throws IOException {
        connection.setRequestProperty("Accept-Encoding", "identity");
        connection.setRequestMethod(GET);
        connection.connect();
    }
    // The HTTPS cast is chosen when "https" appears anywhere in the URL string. Both branches
    // store the connection in the field, which setHTTPHeaders and setTimeout then use.
    private HttpURLConnection getUrlConnection(String serverUrl, Integer timeout) throws IOException {
        URL url=new URL(serverUrl);
        if(serverUrl.contains("https")){
            connection = (HttpsURLConnection) url.openConnection();
        }else{
            connection = (HttpURLConnection) url.openConnection();
        }
        Log.d(this.getClass().getSimpleName(),"Set header");
        setHTTPHeaders();
        Log.d(this.getClass().getSimpleName(),"Set timeout");
        setTimeout(timeout);
        return connection;
    }
    // Skipped when no connection exists. Otherwise the connect and read timeouts get the same
    // value.
    private void setTimeout(Integer timeout){
        if(connection!=null){
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
        }
    }
    @SuppressWarnings("UnusedAssignment")
    private void checkForErrorMessage() throws HttpException, IOException, BYDbVersionIncompatibleException, BYInterruptedException, BYUnauthorizedException, BYAccessDeniedException, BYAccountExistsException, BYAccountNotActivatedException, BYMaxDevicesCountReachedException, BYAuthorNeedsSafeSyncException, BYServerUserMessageException, BYCodeAlreadyUsedException, BYFilescardExceededException, ByQuotaExceededException, BYDefaultMaskedException, BYGoneException {
        String jsonResponse;
        // Reading the status code waits for the server's response. Statuses below 400 leave the
        // connection to the caller unchanged.
        int responseCode = connection.getResponseCode();
        if(responseCode<400){
            return ;
        }
        // On an error status the body is read from the error stream and parsed as a BYServerError.
        InputStream inputStream = connection.getErrorStream();
        jsonResponse = BYIOUtil.getInstance().toString(inputStream);
        Type serverErrorType = new TypeToken<BYServerError>() {}.getType();
        BYServerError serverError = BYGsonParser.getInstance().getFromJson(jsonResponse, serverErrorType);
        // If the error body does not parse into an object, BYUnauthorizedException is thrown
        // whatever the status code.
        if (serverError==null){
            throw new BYUnauthorizedException("serverError-object == null");
        }
        serverError.logForCrashlytics();
        BYLogger.log(this.getClass().getName(), BYLogSettings.Module.CLOUD, BYLogSettings.Level.e, "Received HTTP status code "+responseCode+" with response:"+jsonResponse);
        switch(responseCode){ // Send Error codes: 400 (Bad Request), 409 (Conflict), 401 (Unauthorized) or 406 (Not Acceptable)
            case HttpURLConnection.HTTP_BAD_REQUEST: // 400:
                BYLogger.log(this.getClass().getName(), BYLogSettings.Module.CLOUD, BYLogSettings.Level.e, "Received HTTP 400 Bad Request "+jsonResponse);
                // Only these two exact messages get their own exceptions. Any other 400 becomes
                // HttpException("400").
                if(serverError.error.message.equals(AUTHOR_NEEDS_SAFE_SYNC)){
                    throw new BYAuthorNeedsSafeSyncException(AUTHOR_NEEDS_SAFE_SYNC);
                }
                else if(serverError.error.message.equals(CODE_ALREADY_USED)){
                    throw new BYCodeAlreadyUsedException(CODE_ALREADY_USED+": "+jsonResponse);
                }
                else{
                    throw new HttpException("400");
                }
                
            case HttpURLConnection.HTTP_UNAUTHORIZED: // 401:
                BYLogger.log(this.getClass().getName(), BYLogSettings.Module.CLOUD, BYLogSettings.Level.e, "Received HTTP 401 Unauthorized "+jsonResponse);
                // ACCOUNT_LOCKED is reported as BYAccountNotActivatedException; every other 401
                // becomes BYUnauthorizedException.
                if(serverError.error.message.equals(ACCOUNT_LOCKED)) {
                    throw new BYAccountNotActivatedException("401");
                } else {
                    throw new BYUnauthorizedException("401");
                }
            case HttpURLConnection.HTTP_FORBIDDEN: // 403:
                BYLogger.log(this.getClass().getName(), BYLogSettings.Module.CLOUD, BYLogSettings.Level.e, "Received HTTP 403 Access denied " +jsonResponse);
                // The server message is passed on with the exception.
                throw new BYAccessDeniedException("403",serverError.error.message);
                
            case HttpURLConnection.HTTP_NOT_FOUND: // 404
                BYLogger.log(this.getClass().getName(), BYLogSettings.Module.CLOUD, BYLogSettings.Level.e, "Received HTTP 404 Not Found" +jsonResponse);
                throw new HttpException("404");
                
            case HttpURLConnection.HTTP_NOT_ACCEPTABLE: // 406
                BYLogger.log(this.getClass().getName(), BYLogSettings.Module.CLOUD, BYLogSettings.Level.e, "Received HTTP 406 Not Found" +jsonResponse);
                if(serverError.error.message.equals(DB_VERSION_INCOMPATIBLE)) {
                    throw new BYDbVersionIncompatibleException("406");
                }
                // A 406 with any other message leaves the switch and reaches the final
                // HttpException("406").
                break;
            case HttpURLConnection.HTTP_CONFLICT: // 409
                BYLogger.log(this.getClass().getName(), BYLogSettings.Module.CLOUD, BYLogSettings.Level.e, "Received HTTP 409 "+ jsonResponse);
                if(serverError.error.message.equals(MAX_DEVICES_COUNT_REACHED)) {
                    // Both 409 exceptions carry the text "520", not the received status.
                    throw new BYMaxDevicesCountReachedException("520");
                }
                else{
                    throw new BYAccountExistsException("520");
                }

            case HttpURLConnection.HTTP_GONE: // 410
                BYLogger.log(this.getClass().getName(), BYLogSettings.Module.CLOUD, BYLogSettings.Level.e, "Received HTTP 410 Access gone "+jsonResponse);
                throw new BYGoneException("410");
            case HttpURLConnection.HTTP_INTERNAL_ERROR: //500
                // A 500 with none of these messages falls through into default.
                if (serverError.error.message.equals(FILE_CARDS_EXCEEDED)) {
                    throw new BYFilescardExceededException("532");
                } else if (serverError.error.message.equals(QUOTA_EXCEEDED)) {
                    throw new ByQuotaExceededException("533");
                } else if (serverError.error.message.equals(DEFAULT_MASKED_ERROR_MESSAGE)) {
                    throw new BYDefaultMaskedException("534",serverError.error.reference);
                }
            default:
                // Reached by any status without its own case and by an unmatched 500. A non-blank
                // userMessage is raised as BYServerUserMessageException.
                if(!StringUtils.isBlank(serverError.error.userMessage)){
                    throw new BYServerUserMessageException(serverError.error.userMessage);
                }
        }
        
        // For example, a 503 with a blank userMessage ends here as HttpException("503").
        throw new HttpException(""+responseCode);
    }
    
    
}
