/*
 * Timber debug tree subclass with no behaviour of its own.
 */
package queq.hospital.boardroomv2.utils

import timber.log.Timber

class DebugTree : Timber.DebugTree()
