package unnamed;

class ErrorResponseListener implements ErrorListener {
	
	private final RequestCallback callback;
	private final boolean withDialog;
	private final LoadingDialogFragment dialog;
	
	ErrorResponseListener(RequestCallback callback, boolean withDialog, LoadingDialogFragment dialog){
		this.callback = callback;
		this.withDialog = withDialog;
		this.dialog = dialog;
	}

	@Override
	public void onErrorResponse(RequestError error) {
		callback.requestError(error);
		if(withDialog && dialog != null && dialog.getShowsDialog()){
			dialog.dismiss();
		}
	}
}
