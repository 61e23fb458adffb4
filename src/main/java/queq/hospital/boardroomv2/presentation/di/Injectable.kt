package queq.hospital.boardroomv2.presentation.di

/**
 * Marks a fragment that AppInjector injects when it is created.
 */
interface Injectable
