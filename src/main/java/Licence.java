import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The licence record: how often the game was launched and started, and whether it is activated.
 * It is read from its RecordStore when created and written by save(), so the trial count lasts
 * across launches.
 */
final class Licence {
	private static final String STORE_NAME = "licence";

	int launchCount, playCount, activated;

	Licence() {
		try {
			RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
			// An empty store, as on the first launch, leaves all three counts at 0.
			if (store.getNumRecords() > 0) {
				// RMS record IDs start at 1, so the first record save adds is record 1.
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				launchCount = in.readInt();
				playCount = in.readInt();
				activated = in.readInt();
			}
			store.closeRecordStore();
		} catch (Exception exception) {
			// A failed read keeps the counts read so far and leaves the rest at 0.
			exception.printStackTrace();
		}
	}

	/** Writes the three counts as the store's first record. */
	public final void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(launchCount);
			out.writeInt(playCount);
			out.writeInt(activated);
			byte[] record = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
			// Overwrites in place, so the store keeps one record.
			if (store.getNumRecords() > 0) {
				store.setRecord(1, record, 0, record.length);
			} else {
				store.addRecord(record, 0, record.length);
			}
			store.closeRecordStore();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
