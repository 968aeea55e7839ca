/*
 * Declares a contract interface and a nested child interface, both extending BaseContract.
 */
package app.contract

interface ExtendedContract : BaseContract {
    interface ExtendedContractChild : BaseContract
}
