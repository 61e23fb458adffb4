/*
 * Holds a single online flag that is set at construction and can be changed afterwards.
 */
package queq.hospital.boardroomv2.data.model

class InternetState (isOnline:Boolean){
    var isOnline:Boolean = isOnline
}
