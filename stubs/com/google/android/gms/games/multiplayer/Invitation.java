// Stand-in for a Play Games invitation; it travels in intent extras.
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class Invitation implements Parcelable {
	private final String id;
	private final Participant inviter;

	public Invitation(String id, Participant inviter) {
		this.id = id;
		this.inviter = inviter;
	}

	public String getInvitationId() { return id; }
	public Participant getInviter() { return inviter; }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeString(inviter.getParticipantId());
		out.writeString(inviter.playerId);
		out.writeString(inviter.getDisplayName());
	}

	public static final Creator<Invitation> CREATOR = new Creator<Invitation>() {
		@Override
		public Invitation createFromParcel(Parcel in) {
			// The inviter read back is always unconnected, whatever was written; the real parcel
			// keeps the participant's status.
			return new Invitation(in.readString(), new Participant(in.readString(), in.readString(), in.readString(), false));
		}

		@Override
		public Invitation[] newArray(int size) {
			return new Invitation[size];
		}
	};
}
