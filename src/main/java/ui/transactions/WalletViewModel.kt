/*
 * Exposes the Coin currency's transactions and account as live resources. The constructor builds
 * both from the model repository, each tied to the view model's coroutine context, and passes
 * transaction results through ViewActionHandler with the string repository. postUpdate forwards
 * each update to the base class and then refreshes both resources.
 */
package ui.transactions

import androidx.lifecycle.SavedStateHandle
import app.action.ViewActionHandler
import app.api2.Localizer
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.lambdas.MappingFunction
import app.measurement.viewmodel.LoadResourceLambdaF
import app.measurement.viewmodel.MeasurementViewModel
import app.measurement.viewmodel.ModelRepository
import app.resource.LiveResource
import app.resource.LoadEntityReadResource
import app.resource.ViewModelScope
import app.resource.createMappedLiveData
import app.resource.mapLiveResourceValue
import app.resource.refresh
import com.taldatix.measurementkit.model.wallet.CurrencyKey
import org.lanvibex.model.wallet.Account
import source.ResourceSourceRef

class WalletViewModel(state: SavedStateHandle, modelRepository: ModelRepository, stringRepository: Localizer, measurementKit: ManagedRuntime<MeasurementKit>) :
    MeasurementViewModel(measurementKit) {
    val transactions: LiveResource<Unit, List<TransactionInfo>>
    val account: LiveResource<Unit, Account>
    init {
        // Coin transactions, loaded in the view model's context and mapped to display items.
        transactions = ViewModelScope.scopeOf(this).let { scope->
            CurrencyKey.Coin.let { currency ->
                val repository = modelRepository.measurementKitRepository
                // The loader uses the repository's store and measurementKit and is labelled with
                // the currency interpolated into "Transactions(...)"; the mapped result is cast to
                // the declared LiveResource type.
                createMappedLiveData(
                    LoadEntityReadResource(
                        repository.store,
                        "Transactions($currency)",
                        repository.measurementKit,
                        LoadResourceLambdaF(ResourceSourceRef(currency), null)
                    ),
                    scope.coroutineContext,
                    MappingFunction(6),
                    true,
                    true
                )
            }
        }.mapLiveResourceValue(ViewActionHandler(1, stringRepository)) as LiveResource<Unit, List<TransactionInfo>>
        // The account comes from getCurrency for the same Coin key in the view model's coroutine
        // context.
        account = modelRepository.getCurrency(ViewModelScope.scopeOf(this).coroutineContext, CurrencyKey.Coin)
    }

    override fun postUpdate(source: Boolean, target: Boolean) {
        // The base class updates first, then transactions and account refresh with the same two
        // flags.
        super.postUpdate(source, target)
        transactions.refresh(source, target)
        account.refresh(source, target)
    }
}
