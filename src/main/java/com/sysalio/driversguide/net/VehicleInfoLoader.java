/*
 * Fetches a vehicle's status for a VIN, parses it into ManualMetadata and keeps the stored
 * vehicle's brand in step with the parsed title. loadStatus chains the StatusApi call, retries,
 * parsing with ManualMetadataParser, the brand update and a switch to the main thread. The rename
 * runs on the thread that emitted the response, before observers see the result.
 */
package com.sysalio.driversguide.net;

import com.sysalio.driversguide.account.AccountManager;
import com.sysalio.driversguide.model.api.account.Vehicle;
import com.sysalio.driversguide.model.data.Brand;
import com.sysalio.driversguide.model.data.ManualMetadata;
import com.sysalio.driversguide.model.parser.metadata.ManualMetadataParser;
import com.sysalio.driversguide.xml.XmlReaderFactory;

import java.util.Iterator;
import java.util.Objects;

public class VehicleInfoLoader {

  private Brand dataStore;
  private HttpClientFactory clientFactory;
  private StatusApi statusApi;
  private boolean verbose;
  AccountManager vehicles;

  public VehicleInfoLoader(Brand dataStore, HttpClientFactory clientFactory,
                           StatusApi statusApi, boolean verbose, AccountManager vehicles) {
    this.dataStore = dataStore;
    this.clientFactory = clientFactory;
    this.statusApi = statusApi;
    this.verbose = verbose;
    this.vehicles = vehicles;
  }

  public io.reactivex.Observable<ManualMetadata> loadStatus(String vin, String locale) {

    // retry(2) resubscribes up to twice on error, so the request is tried at most three times
    // before the error reaches subscribers. A new parser is built for each emitted response.
    return statusApi.fetchStatus(vin)
        .retry(2L)
        .map(s -> new ManualMetadataParser(dataStore, verbose,
            locale, new XmlReaderFactory()).parse(s))
        .doOnNext(metadata -> renameVehicle(vin, metadata))
        .observeOn(clientFactory.createMainScheduler());
  }

  private void renameVehicle(String vin, ManualMetadata metadata) {
    String newBrand = metadata.getTitle();
    // first stored vehicle with this VIN, or null
    Vehicle vehicle = null;
    Iterator<Vehicle> iterator = vehicles.getVehicles().iterator();
    while (iterator.hasNext()) {
      Vehicle candidate = iterator.next();
      if (Objects.equals(candidate.getVin(), vin)) {
        vehicle = candidate;
        break;
      }
    }
    // Only a real change is written; a missing vehicle or an unchanged brand leaves storage alone,
    // and Objects.equals treats two null brands as equal.
    if (vehicle != null && !Objects.equals(vehicle.getBrand(), newBrand)) {
      vehicles.updateVehicleBrand(vehicle, newBrand);
    }
  }
}
