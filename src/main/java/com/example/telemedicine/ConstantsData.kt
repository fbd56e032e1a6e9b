/*
 * Holds mutable state in memory that the activity, the messaging service and the sound loader
 * share.
 */
package com.example.telemedicine

 public object ConstantsData {


    var isAppRunning = false
    var isMessageArrived = false
    var messageTitle: String = ""


    var callerUser: String = "caller"
    var receiverUser: String = "receiver"
    var voip_notification_type = "voipCall"
    var messageData: Map<String, String> = mapOf()

}
