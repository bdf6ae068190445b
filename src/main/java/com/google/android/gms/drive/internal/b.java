/*
 * Declares the remote calls of a Drive service binder as an Android IInterface, where each method
 * may throw RemoteException. Every method except three takes an e and returns void, so its outcome
 * reaches the caller through that e rather than as a return value. The two IntentSender methods
 * return their result directly, and the disconnect call takes no e at all.
 */
package com.google.android.gms.drive.internal;

import android.content.IntentSender;
import android.os.IInterface;
import android.os.RemoteException;

public interface b extends IInterface {

    IntentSender a(CreateFileIntentSenderRequest request) throws RemoteException;
    IntentSender a(OpenFileIntentSenderRequest request) throws RemoteException;

    void a(AuthorizeAccessRequest request, e serviceCallback) throws RemoteException;
    void a(GetMetadataRequest request, e serviceCallback) throws RemoteException;
    void a(SetResourceParentsRequest request, e serviceCallback) throws RemoteException;
    void a(UpdateMetadataRequest request, e serviceCallback) throws RemoteException;
    void a(TrashResourceRequest request, e serviceCallback) throws RemoteException;
    void a(DeleteResourceRequest request, e serviceCallback) throws RemoteException;
    void a(ListParentsRequest request, e serviceCallback) throws RemoteException;

    /**
     * These two methods share the parameter list of a QueryRequest and an e and differ only by
     * name, so a caller must pick b or a deliberately.
     */
    void b(QueryRequest request, e serviceCallback) throws RemoteException;
    void a(QueryRequest request, e serviceCallback) throws RemoteException;

    void a(CreateFileRequest request, e serviceCallback) throws RemoteException;
    void a(CreateFolderRequest request, e serviceCallback) throws RemoteException;

    /**
     * The listener calls also take an h and a package name ahead of the e.
     */
    void a(AddEventListenerRequest request, h handler, String packageName, e serviceCallback) throws RemoteException;
    void a(RemoveEventListenerRequest request, h handler, String packageName, e serviceCallback) throws RemoteException;

    void a(DeleteCustomPropertyRequest request, e serviceCallback) throws RemoteException;

    /**
     * b, c, d, a and e each take only an e, so the method name alone selects which remote
     * operation runs.
     */
    void b(e serviceCallback) throws RemoteException;

    void c(e serviceCallback) throws RemoteException;

    void a(OpenContentsRequest request, e serviceCallback) throws RemoteException;
    void a(CloseContentsRequest request, e serviceCallback) throws RemoteException;

    void a(CloseContentsAndUpdateMetadataRequest request, e serviceCallback) throws RemoteException;
    void d(e serviceCallback) throws RemoteException;

    void a(e serviceCallback) throws RemoteException;
    /**
     * The disconnect request takes no e, so no reply for it comes back through this interface.
     */
    void a(DisconnectRequest request) throws RemoteException;

    void e(e serviceCallback) throws RemoteException;
    void a(LoadRealtimeRequest request, e serviceCallback) throws RemoteException;

    void a(CreateContentsRequest request, e serviceCallback) throws RemoteException;
    void a(CheckResourceIdsExistRequest request, e serviceCallback) throws RemoteException;

    void a(GetDriveIdFromUniqueIdentifierRequest request, e serviceCallback) throws RemoteException;
	
}
