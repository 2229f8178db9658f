/*
 * Holds the outcome of one server response test: the settings it ran with (packet count, size,
 * delay, host), its status, and its jitter, latency, loss and discard figures. Fields start at the
 * "test not performed" default values, while the five-argument constructor stores the settings and
 * puts every measured value at the error default until setters overwrite it. The array getters
 * render groups of fields as bracketed strings with a fixed locale, so the output does not vary
 * with the device's language. Raw UDP detail is stored only when the global configuration has raw
 * UDP reporting turned on.
 */
package com.raltatia.sdk.framework;

import java.util.Locale;

class TTQoSServerResponseResult {



	/**
	 * Leaves every field at its declared "not performed" default.
	 */
	public TTQoSServerResponseResult(){

	}
	/**
	 * Field initializers run before this body, so the "not performed" defaults are replaced here
	 * by the error default; cancelled and success stay false.
	 */
	public TTQoSServerResponseResult(int numberOfSRPackets_, int packetSize_, int packetDelay_, String srHostName_, int serverResponseStatus_){
		numberOfSRPackets = numberOfSRPackets_;
		packetSize = packetSize_;
		packetDelay = packetDelay_;
		srHostName = srHostName_;
		serverResponseStatus = serverResponseStatus_;

		avgJitt = T_StaticDefaultValues.getDefaultErrorCode();
		maxJitt = T_StaticDefaultValues.getDefaultErrorCode();
		minJitt = T_StaticDefaultValues.getDefaultErrorCode();
		avgLat = T_StaticDefaultValues.getDefaultErrorCode();
		maxLat = T_StaticDefaultValues.getDefaultErrorCode();
		minLat = T_StaticDefaultValues.getDefaultErrorCode();
		packetsSent = T_StaticDefaultValues.getDefaultErrorCode();
		packetsLost= T_StaticDefaultValues.getDefaultErrorCode();
		packetsLostPercent = T_StaticDefaultValues.getDefaultErrorCode();
		packetsDiscarded = T_StaticDefaultValues.getDefaultErrorCode();
		packetsDiscardPercent = T_StaticDefaultValues.getDefaultErrorCode();
		srDNS = T_StaticDefaultValues.getDefaultErrorCode();
		srHostIP = T_StaticDefaultValues.getDefaultErrorCodeString();
		// Goes through the setter, so with raw UDP reporting off udpPacketArray keeps its "not
		// performed" value instead of the error value.
		setUdpPacketArray(T_StaticDefaultValues.getUdpPacketArrayError());
	}



	/**
	 * Both flags change only through their setters.
	 */
	private boolean cancelled = false;
	private boolean success = false;


	private double avgJitt = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
	private double maxJitt = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
	private double minJitt = T_StaticDefaultValues.getDefaultTestNotPerformedCode();

	private double avgLat = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
	private double maxLat = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
	private double minLat = T_StaticDefaultValues.getDefaultTestNotPerformedCode();

	private int packetsSent = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
	private int packetsLost= T_StaticDefaultValues.getDefaultTestNotPerformedCode();
	private double packetsLostPercent = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
	/**
	 * Declared long while the other packet counts are int; the %d used in getPacketDiscardedArray
	 * accepts either.
	 */
	private long packetsDiscarded = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
	private double packetsDiscardPercent = T_StaticDefaultValues.getDefaultTestNotPerformedCode();

	private int numberOfSRPackets = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
	private int packetSize = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
	private int packetDelay = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
	private int srDNS = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
	private String srHostName = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
	private String srHostIP = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();

	/**
	 * Stores the enum's int value, not the enum, so setServerResponseStatus takes a plain int.
	 */
	private int serverResponseStatus = TTQoSTestStatusEnum.NOT_PERFORMED.getValue();

	private String udpPacketArray = T_StaticDefaultValues.getUdpPacketArrayNotPerformed();


	public boolean isCancelled(){
		return cancelled;
	}

	public boolean isSuccess(){
		return success;
	}

	public double getAvgJitt(){
		return avgJitt;
	}
	public double getMaxJitt(){
		return maxJitt;
	}
	public double getMinJitt(){
		return minJitt;
	}

	public double getAvgLat(){
		return avgLat;
	}
	public double getMaxLat(){
		return maxLat;
	}
	public double getMinLat(){
		return minLat;
	}

	public int getPacketsSent(){
		return packetsSent;
	}

	public int getPacketsLost(){
		return packetsLost;
	}

	public double getPacketsLostPercent(){
		return packetsLostPercent;
	}


	public long getPacketsDiscarded(){
		return packetsDiscarded;
	}


	public double getPacketsDiscardPercent(){
		return packetsDiscardPercent;
	}


	public int getNumberOfSRPackets(){
		return numberOfSRPackets;
	}

	public int getPacketSize(){
		return packetSize;
	}

	public int getPacketDelay(){
		return packetDelay;
	}

	public int getSrDNS(){
		return srDNS;
	}

	public String getSrHostName(){
		return srHostName;
	}

	public String getSrHostIP(){
		return srHostIP;
	}

	public int getServerResponseStatus(){
		return serverResponseStatus;
	}

	public String getUdpPacketArray(){
		return udpPacketArray;
	}



	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setAvgJitt(double avgJitt) {
		this.avgJitt = avgJitt;
	}

	public void setMaxJitt(double maxJitt) {
		this.maxJitt = maxJitt;
	}

	public void setMinJitt(double minJitt) {
		this.minJitt = minJitt;
	}

	public void setAvgLat(double avgLat) {
		this.avgLat = avgLat;
	}

	public void setMaxLat(double maxLat) {
		this.maxLat = maxLat;
	}

	public void setMinLat(double minLat) {
		this.minLat = minLat;
	}

	public void setPacketsSent(int packetsSent) {
		this.packetsSent = packetsSent;
	}

	public void setPacketsLost(int packetsLost) {
		this.packetsLost = packetsLost;
	}

	public void setPacketsLostPercent(double packetsLostPercent) {
		this.packetsLostPercent = packetsLostPercent;
	}

	public void setPacketsDiscarded(long packetsDiscarded) {
		this.packetsDiscarded = packetsDiscarded;
	}

	public void setPacketsDiscardPercent(double packetsDiscardPercent) {
		this.packetsDiscardPercent = packetsDiscardPercent;
	}

	public void setSrDNS(int srDNS) {
		this.srDNS = srDNS;
	}

	public void setSrHostIP(String srHostIP) {
		this.srHostIP = srHostIP;
	}

	public void setServerResponseStatus(int serverResponseStatus) {
		this.serverResponseStatus = serverResponseStatus;
	}


	/**
	 * Builds udpPacketArray as "[outOfOrder,transmission,processing,nonSequential]", so a
	 * packetNumberOutOfOrder of 3 gives a string starting "[3,". Null arrays are replaced by empty
	 * ones, so getArrayAsString is always passed a non-null array.
	 */
	public void setUdpPacketArray(int packetNumberOutOfOrder, long[] timeStampTransmissionMS, long[] timeStampProcessingMS, int[] nonSequentialPackets){
		// With raw UDP reporting off, the previous value is kept and the arguments are ignored.
		if( ! TNAT_INTERNAL_Globals.getConfiguration().isReportRawUDPEnabled){
			return;
		}

		long[] tmpTimeStampTransmissionMS = new long[0];
		if(timeStampTransmissionMS != null){
			tmpTimeStampTransmissionMS = timeStampTransmissionMS;
		}

		long[] tmpTimeStampProcessingMS = new long[0];
		if(timeStampProcessingMS != null){
			tmpTimeStampProcessingMS = timeStampProcessingMS;
		}

		int[] tmpNonSequentialPackets = new int[0];
		if(nonSequentialPackets != null){
			tmpNonSequentialPackets = nonSequentialPackets;
		}

		// Locale.ENGLISH keeps the %d digits ASCII even on devices whose locale would format
		// numbers with other digits.
		String udpPacketArray_ = String.format(Locale.ENGLISH, "[%d,%s,%s,%s]",
				packetNumberOutOfOrder,
				TUUtilityFunctions.getArrayAsString(tmpTimeStampTransmissionMS),
				TUUtilityFunctions.getArrayAsString(tmpTimeStampProcessingMS),
				TUUtilityFunctions.getArrayAsString(tmpNonSequentialPackets)			);
		udpPacketArray = udpPacketArray_;
	}


	/**
	 * Stores the string as given, null included, under the same raw UDP reporting guard as the
	 * other overload.
	 */
	public void setUdpPacketArray(String udpPacketArray_){
		if( ! TNAT_INTERNAL_Globals.getConfiguration().isReportRawUDPEnabled){
			return;
		}


		udpPacketArray = udpPacketArray_;
	}

	/**
	 * Order is max, min, avg, not the declaration order; %s on a double prints its Double.toString
	 * form, e.g. max 12.5, min 1.0, avg 4.25 gives "[12.5,1.0,4.25]".
	 */
	public String getJitterArray() {
		return String.format(Locale.ENGLISH,
				"[%s,%s,%s]",
				maxJitt, minJitt, avgJitt);
	}

	/**
	 * Same max, min, avg order as getJitterArray.
	 */
	public String getLatencyArray() {
		return String.format(Locale.ENGLISH,
				"[%s,%s,%s]",
				maxLat, minLat, avgLat);
	}

	/**
	 * Sent, lost, percent; e.g. 100 sent, 3 lost, 3.0 gives "[100,3,3.0]".
	 */
	public String getPacketLostArray() {
		return String.format(Locale.ENGLISH,
				"[%d,%d,%s]",
				packetsSent, packetsLost, packetsLostPercent);
	}

	/**
	 * Reuses packetsSent as the first element, so the lost and discarded arrays share the same
	 * sent count.
	 */
	public String getPacketDiscardedArray() {
		return String.format(Locale.ENGLISH,
				"[%d,%d,%s]",
				packetsSent, packetsDiscarded, packetsDiscardPercent);
	}

	/**
	 * Host name comes first, then IP; quoting and joining are left to getArrayAsArrayString.
	 */
	public String getSRServer() {
		String[] array = {srHostName , srHostIP};
		return TUUtilityFunctions.getArrayAsArrayString(array );
	}

	/**
	 * Count, size and delay as integers, e.g. 10 packets of 64 with delay 100 gives "[10,64,100]".
	 */
	public String getSRConfig() {
		return String.format(Locale.ENGLISH,
				"[%d,%d,%d]", numberOfSRPackets, packetSize, packetDelay);
	}
}
