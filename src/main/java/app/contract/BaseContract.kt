package app.contract

/**
 * Root of the screen contracts; ExtendedContract and its nested contract build on it.
 */
interface BaseContract
