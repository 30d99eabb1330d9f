/*
 * Gives short Kotlin names to Android Manifest permission strings and bundles them by theme in the
 * internal PermissionGroups object. Each group is an array built from the properties declared
 * above, so a whole group can be handed over as one array. The strings are read from the Manifest
 * constants when the object is first initialized.
 */
package tv.athena.util.permissions

import android.Manifest

object Permissions {
    /**
     * Each value is a permission name string, usable wherever Android expects a permission name,
     * for example in a permission check.
     */
    val readCalendar = Manifest.permission.READ_CALENDAR
    val writeCalendar = Manifest.permission.WRITE_CALENDAR

    val camera = Manifest.permission.CAMERA

    val readContacts = Manifest.permission.READ_CONTACTS
    val writeContacts = Manifest.permission.WRITE_CONTACTS
    val accounts = Manifest.permission.GET_ACCOUNTS

    val accessFineLocation = Manifest.permission.ACCESS_FINE_LOCATION
    val accessCoarseLocation = Manifest.permission.ACCESS_COARSE_LOCATION

    val recordAudio = Manifest.permission.RECORD_AUDIO

    val readPhoneState = Manifest.permission.READ_PHONE_STATE
    val callPhone = Manifest.permission.CALL_PHONE

    val readCallLog = Manifest.permission.READ_CALL_LOG
    val writeCallLog = Manifest.permission.WRITE_CALL_LOG

    val addVoicemail = Manifest.permission.ADD_VOICEMAIL

    val useSip = Manifest.permission.USE_SIP
    val processOutgoingCalls = Manifest.permission.PROCESS_OUTGOING_CALLS

    val bodySensors = Manifest.permission.BODY_SENSORS

    val sendSms = Manifest.permission.SEND_SMS
    val receiveSms = Manifest.permission.RECEIVE_SMS
    val readSms = Manifest.permission.READ_SMS
    val receiveWapPush = Manifest.permission.RECEIVE_WAP_PUSH
    val receiveMms = Manifest.permission.RECEIVE_MMS

    val readExternalStorage = Manifest.permission.READ_EXTERNAL_STORAGE
    val writeExternalStorage = Manifest.permission.WRITE_EXTERNAL_STORAGE

    /**
     * Only this module can see the groups. The arrays are mutable and shared, so changing an
     * element changes it for every reader.
     */
    internal object PermissionGroups {

        val calendar = arrayOf(readCalendar, writeCalendar)
        /**
         * This must be qualified as Permissions.camera, because a plain camera here would resolve
         * to this group's own camera property.
         */
        val camera = arrayOf(Permissions.camera)
        val contacts = arrayOf(readContacts, writeContacts, accounts)
        val location = arrayOf(accessFineLocation, accessCoarseLocation)
        val microphone = arrayOf(recordAudio)
        /**
         * The phone group holds seven permissions: phone state, calling, call log read and write,
         * voicemail, SIP and outgoing-call handling.
         */
        val phone = arrayOf(
            readPhoneState, callPhone, readCallLog, writeCallLog, addVoicemail, useSip,
            processOutgoingCalls
        )
        val sensors = arrayOf(bodySensors)
        val sms = arrayOf(sendSms, receiveSms, readSms, receiveWapPush, receiveMms)
        val storage = arrayOf(readExternalStorage, writeExternalStorage)
    }

}
