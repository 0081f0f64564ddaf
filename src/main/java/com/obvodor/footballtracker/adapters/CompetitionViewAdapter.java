/*
 * Feeds a RecyclerView for a competition: matches under date, group and matchday headers, top
 * scorers, referees and standings tables, or a single loading header while the list is empty.
 * addHeaders walks data and records in headersMap which adapter positions hold a header and of
 * which type. getItemViewType checks that map before falling back to the element's class, and
 * onBindViewHolder fills each holder from the element getItem resolves for its position. Without a
 * competition, Competition elements are grouped under parent and name headers. The header map only
 * matches the data it was built from.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.holders.VHMatch;
import com.obvodor.footballtracker.helpers.DisplayHelper;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.Modality;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.Referee;
import com.obvodor.footballtracker.model.Sport;
import com.obvodor.footballtracker.model.SportStat;
import com.obvodor.footballtracker.model.TableItem;
import com.obvodor.footballtracker.model.TableTiedItem;
import com.obvodor.footballtracker.model.TableTiedTeam;
import com.obvodor.footballtracker.ui.competitions.admin.CompetitionTeamsFragment;
import com.obvodor.footballtracker.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

public class CompetitionViewAdapter extends BaseViewAdapter {
	/**
	 * Null when the list holds several competitions; the Competition branch of addHeaders only
	 * runs in that case.
	 */
	private final Competition competition;
	/**
	 * Ids of matches shown as assigned; only consulted when a click manager was given.
	 */
	private ArrayList<Long> selectedItems = new ArrayList<>();
	/**
	 * Passed to every VHMatch; false when no competition is given.
	 */
	private boolean isBattle;
	private CompetitionTeamsFragment.OnCompetizeClickManager onCompetizeClickManager;

	public CompetitionViewAdapter(Context context, Competition competition) {
		// With no competition, the base gets an empty photo URL and id 1.
		super(context, competition != null? competition.getPhotoUrl(): "", competition != null? competition.get_id(): 1);
		isBattle = competition != null? competition.isBattle(): false;
		this.competition = competition;
	}

	public CompetitionViewAdapter(Context context, Competition competition, CompetitionTeamsFragment.OnCompetizeClickManager onCompetizeClickManager) {
		this(context, competition);
		this.onCompetizeClickManager = onCompetizeClickManager;
	}

	@Override
	public void addHeaders() {
		// Rebuilt from scratch on each call, so headers from earlier data do not linger.
		headersMap.clear();
		// Each key is headersMap.size() + i, which is the data index shifted by the number of
		// headers already placed. For matches on day 1, day 1 and day 2, the date headers land at
		// positions 0 and 3, with the matches at 1, 2 and 4.
		for (int i = 0; i < data.size(); i++) {
			Element element = data.get(i);

			if (element instanceof Match) {
				// The first match always opens with a date header; a match that follows a
				// non-match element gets none.
				if (i == 0) {
					headersMap.put(headersMap.size() + i, 8); // Si 1er= match, header
				} else {
					Element previous = data.get(i - 1);
					if (previous instanceof Match) {
						Match item = (Match) element;

						String date = item.getDate();
						String previousDate = ((Match) previous).getDate();

						// A change of calendar day takes priority and gets a date header (type 8).
						if (!Utils.isSameDay(Utils.stringToCalendar(date), Utils.stringToCalendar(previousDate))) {
							headersMap.put(headersMap.size() + i, 8); // Si changement de journée, header
						} else {
							// On the same day, a type 12 header marks one of three changes:
							// group-stage matches (round below 1) changing group when there are
							// several groups, a change of division, or a knockout match (round
							// above 0) changing round.
							if ((competition.getGroups() > 1 && item.getRound() < 1 && item.getGroup() != ((Match)previous).getGroup()) || item.getDivision() != ((Match)previous).getDivision() || (item.getRound() > 0 && item.getRound() != ((Match)previous).getRound())) {
								headersMap.put(headersMap.size() + i, 12);
							} else {
								// Otherwise a group-stage match on a new matchday gets a type 17
								// header, which uses the same layout as type 12.
								if (item.getRound() < 1 && item.getMatchDay() != ((Match) previous).getMatchDay()) {
									headersMap.put(headersMap.size() + i, 17);
								}
							}
						}
					}
				}
			}
			if (competition == null && element instanceof Competition) {
				if (i == 0) {
					// The size grows from 0 to 1 between the two puts, so the keys are 0 and 1 and
					// the first competition sits at position 2.
					headersMap.put(headersMap.size() + i, 8);
					headersMap.put(headersMap.size() + i, 12);
				} else {
					Competition current = ((Competition) element);
					Competition previous = (Competition) data.get(i - 1);
					// A new competition id gets both a date-style header showing the parent and a
					// name header, while a change of _id alone adds only the name header.
					if (current.getIdCompetition() != previous.getIdCompetition()) { // COmp diferente
						headersMap.put(headersMap.size() + i, 8);
						headersMap.put(headersMap.size() + i, 12);
					} else {
						if (current.get_id() != previous.get_id()) { // O run diferente
							headersMap.put(headersMap.size() + i, 12);
						}
					}
				}
			}
		}
	}
	
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Types 12 and 17 share one layout; type 5 and any unlisted type fall through to the
		// standings table.
		switch (viewType) {
			case 0: return new VHHeader(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_header, parent, false));
			case 1:
				// Chooses the VHMatch constructor by whether a click manager was supplied.
				if(onCompetizeClickManager != null) {
					return new VHMatch(context, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match, parent, false), isBattle, onCompetizeClickManager);
				}
				return new VHMatch(context, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match, parent, false), isBattle);
			case 12:
			case 17:
				return new VHGroupHeader(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_header_group, parent, false));
			case 8:
				return new VHDateHeader(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_header_date, parent, false));
			case 6:
				return new VHScorer(context, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_player_score, parent, false));
			case 20:
				return new VHReferee(context, LayoutInflater.from(parent.getContext()).inflate(2131493251, parent, false));
			default:
				return new VHTable(context, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tournament_table, parent, false), false);
		}
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof VHHeader) {
			// Only the first header holder bound is stored and animated; any later header bind
			// returns at once.
			if (headerHolder != null) {return;}
			headerHolder = (VHHeader)holder;
			headerHolder.loadingImage.startAnimation(loadingAnimation);
			// Stretches the loading header to the screen height minus the account header
			// dimension.
			headerHolder.container.getLayoutParams().height = DisplayHelper.getScreenSize().y - resources.getDimensionPixelSize(R.dimen.account_header_width);
		} else if (holder instanceof VHMatch) {
			Match item = (Match)getItem(position);
			// A match shows as assigned only when selection is in use and its id is in
			// selectedItems.
			boolean assigned = onCompetizeClickManager != null && selectedItems.contains(item.get_id());
			setMatchHolder(holder,  (Match)getItem(position), false, assigned);
		} else if (holder instanceof VHDateHeader) {
			Element item = getItem(position);
			// A date header describes either a match or, in multi-competition lists, a
			// competition.
			if(item instanceof Match) {
				Match match = (Match) item;
				VHDateHeader header = (VHDateHeader) holder;
				header.dateTextView.setText(match.getHeaderDate());
				header.tournamentTextView.setVisibility(View.VISIBLE);
				// A round below 1 marks a group-stage match, whose text is the formatted group
				// plus the matchday when there are several groups and the matchday alone
				// otherwise; knockout matches get the round name from Utils.
				if(match.getRound() < 1) {
					String groupText = competition.getGroups() > 1? match.getFormattedGroup(context, competition.getGroupFormat(), match.getDivisionName()) + " - " + context.getString(R.string.competition_title_matchDay, match.getMatchDay()): context.getString(R.string.competition_title_matchDay, match.getMatchDay());
					header.tournamentTextView.setText(groupText);
				} else {
					header.tournamentTextView.setText(Utils.getRoundFormatted(context, competition, match.getRound(), match.getDivisionName(), match.getDivisionRound()));
				}
			} else if(item instanceof Competition) {
				Competition competition = (Competition) item;
				VHDateHeader header = (VHDateHeader) holder;
				// A competition header hides the date and shows only the parent name.
				header.dateHeaderContainer.setVisibility(View.GONE);
				header.tournamentTextView.setVisibility(View.VISIBLE);
				header.tournamentTextView.setText(competition.getParent());
			}
		} else if(holder instanceof VHGroupHeader){
			Element item = getItem(position);
			if (item instanceof Match) {
				Match match = (Match)item;
				VHGroupHeader header = (VHGroupHeader)holder;
				if(match.getRound() < 1) {
					String groupText = competition.getGroups() > 1? match.getFormattedGroup(context, competition.getGroupFormat(), match.getDivisionName()) + " - " + context.getString(R.string.competition_title_matchDay, match.getMatchDay()): context.getString(R.string.competition_title_matchDay, match.getMatchDay());
					header.groupTextView.setText(groupText);
				} else {
					header.groupTextView.setText(Utils.getRoundFormatted(context, competition, match.getRound(), match.getDivisionName(), match.getDivisionRound()));
				}
			} else if(item instanceof Competition) {
				Competition comp = (Competition) item;
				VHGroupHeader header = (VHGroupHeader)holder;
				header.groupTextView.setText(comp.getName());
			}
		} else if(holder instanceof VHScorer){
			final Player item = (Player)getItem(position);
			VHScorer scorerHolder = ((VHScorer)holder);
			String playerName = item.getPlayerNameWithNumber();
			String scorerName = playerName + " " + item.getTeamName();
			scorerHolder.name.setText(scorerName, TextView.BufferType.SPANNABLE);
			// The name is set as SPANNABLE so its text can be cast and styled in place, and the
			// span greys everything after the player name. With a 6-character player name and team
			// Lions, scorerName has 12 characters and the span covers 6 to 12, which is the space
			// plus the team name.
			Spannable spannable = (Spannable)scorerHolder.name.getText();
			spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.grey)), playerName.length(), scorerName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			scorerHolder.goals.setText(String.valueOf(item.getStats().getGoalsScored()));
		} else if(holder instanceof VHReferee) {
			setRefereeHolder(holder, position);
		} else if(holder instanceof VHTable) {
			Competition item = (Competition)getItem(position);
			VHTable tableHolder = ((VHTable)holder);
			// Rows in this list are not clickable and hide the tournament name and footer.
			tableHolder.container.setClickable(false);
			tableHolder.tournamentName.setVisibility(View.GONE);
			tableHolder.tableFooter.setVisibility(View.GONE);
			// Cleared before a new header is inflated so a recycled holder does not stack headers.
			tableHolder.tableHeader.removeAllViews();

			LayoutInflater inflater = LayoutInflater.from(context);
			View header = inflater.inflate(R.layout.item_table_header, tableHolder.tableHeader, false);
			TextView title = header.findViewById(R.id.table_title);
			TextView headerTitle0 = header.findViewById(R.id.header_0);
			TextView headerTitle1 = header.findViewById(R.id.header_1);
			TextView headerTitle2 = header.findViewById(R.id.header_2);
			TextView headerTitle0Extra = header.findViewById(R.id.header_0_extra);
			TextView headerTitle1Extra = header.findViewById(R.id.header_1_extra);
			TextView headerTitle2Extra = header.findViewById(R.id.header_2_extra);
			LinearLayout statsHeaderContainer = header.findViewById(R.id.stats_container);

			Sport sport = dataHelper.getSportById(item.getIdSport());
			Modality modality = dataHelper.getModalitiesById(item.getModality());
			boolean hasDefaultStats = false;
			boolean hasLegs = false;
			// Set-based sports (sets above 0) mark hasLegs and fill both the main and the extra
			// column titles; games above 0 chooses game labels, otherwise set labels.
			if(sport != null && sport.getSets() > 0) {
				hasLegs = true;
				if(sport.getGames() > 0) {
					headerTitle1.setText(R.string.competition_label_points);
				} else {
					headerTitle1.setText(2131821904);
				}
				headerTitle0.setText(R.string.competition_label_won);
				headerTitle2.setText(R.string.competition_label_points2);
				// The extra titles copy the main titles' current visibility, so they show or hide
				// together; the hasMatchdays check below can still hide all six.
				headerTitle0Extra.setVisibility(headerTitle0.getVisibility());
				headerTitle1Extra.setVisibility(headerTitle1.getVisibility());
				headerTitle2Extra.setVisibility(headerTitle2.getVisibility());
				if(sport.getGames() > 0) {
					headerTitle0Extra.setText(R.string.competition_label_wonGames);
					headerTitle1Extra.setText(R.string.competition_label_lostGames);
					headerTitle2Extra.setText(2131821099);
				} else {
					headerTitle0Extra.setText(R.string.competition_label_wonSets);
					headerTitle1Extra.setText(R.string.competition_label_lostSets);
					headerTitle2Extra.setText(R.string.competition_label_diffSets);
				}
			} else {
				// Point-stat sports show won, lost and a difference, while any other sport,
				// including an unknown one, falls to won, draw and lost and counts as default
				// stats.
				if(sport != null && sport.isStatsPoints()) {
					if(sport.getGames() > 0) {
						headerTitle0.setText(R.string.competition_label_wonGames);
						headerTitle1.setText(R.string.competition_label_lostGames);
						headerTitle2.setText(2131821099);
					} else {
						headerTitle0.setText(R.string.competition_label_wonSets);
						headerTitle1.setText(R.string.competition_label_lostSets);
						headerTitle2.setText(R.string.competition_label_diffPoints);
					}
				} else {
					hasDefaultStats = true;
					headerTitle0.setText(R.string.competition_label_wonMatches);
					headerTitle1.setText(R.string.competition_label_drawMatches);
					headerTitle2.setText(R.string.competition_label_lostMatches);
				}
			}
			if(item.hasMatchdays()) {
				headerTitle0.setVisibility(View.GONE);
				headerTitle1.setVisibility(View.GONE);
				headerTitle2.setVisibility(View.GONE);
				headerTitle0Extra.setVisibility(View.GONE);
				headerTitle1Extra.setVisibility(View.GONE);
				headerTitle2Extra.setVisibility(View.GONE);
			}
			// A modality matchday value of 2 switches to the league title and hides the second
			// column.
			if(modality != null && modality.getMatchDay() == 2) {
				title.setText(R.string.competition_standings_league);
				headerTitle1.setVisibility(View.GONE);
			} else {
				title.setText(R.string.competition_standings_group);
			}

			// The points column title only stays for the default won, draw and lost stats.
			if(!hasDefaultStats) {
				header.findViewById(R.id.table_title_points).setVisibility(View.GONE);
			}
			// Adds one header label per team stat of the sport and bolds the PtsStats entry; with
			// no stats the container is hidden.
			if(sportTeamStatList.isEmpty()) {
				statsHeaderContainer.setVisibility(View.GONE);
			} else {
				for(SportStat sportTeamStat : sportTeamStatList) {
					View statItem = inflater.inflate(R.layout.item_teamstat, tableHolder.tableHeader, false);
					TextView statLabel = statItem.findViewById(R.id.stat_item_label);
					statLabel.setText(sportTeamStat.getLocalizedName(Locale.getDefault().getLanguage()));
					if("PtsStats".equals(sportTeamStat.getName())) {
						statLabel.setTypeface(statLabel.getTypeface(), Typeface.BOLD);
					}
					statsHeaderContainer.addView(statItem);
				}
			}
			tableHolder.tableHeader.addView(header);
			// Rank numbers start at 1 and increase by one per row.
			int idx = 1;
			if(item.getTable() != null) {
				// Rows are only rebuilt when the competition has a table.
				tableHolder.teamsContainer.removeAllViews();
				// The tie entry of the first table's group is used, and the notice is hidden when
				// there is none.
				TextView tableTieTextView = tableHolder.container.findViewById(R.id.tied_tournament_teams_textView);
				TableTiedItem tableTied = null;
				// When several tie entries share that group id, the loop keeps the last one.
				if (item.getTableTied() != null && !item.getTable().isEmpty()) {
					for (TableTiedItem tied : item.getTableTied()) {
						if (tied.getGroupId() == item.getTable().get(0).getGroupName()) {
							tableTied = tied;
						}
					}
				}
				if (tableTied != null) {
					if(tableTied.hasIssues()) {
						// Tied team names are joined with commas, as in A, B, C, to fill the
						// tied-teams notice.
						StringBuilder ties = new StringBuilder();
						for(TableTiedTeam tiedTeam: tableTied.getTieTeams()) {
							if(ties.length() != 0) {
								ties.append(", ");
							}
							ties.append(tiedTeam.getTeamName());
						}
						tableTieTextView.setText(context.getString(R.string.tournament_label_tiedTeams, ties));
						tableTieTextView.setVisibility(View.VISIBLE);
					} else {
						tableTieTextView.setVisibility(View.GONE);
					}
				} else {
					tableTieTextView.setVisibility(View.GONE);
				}
				TextView groupTextView = header.findViewById(R.id.table_title_group);
				groupTextView.setText(item.getGroup());
				// Only the rows of the first table group are added, each with its rank.
				for (TableItem tableItem : item.getTable().get(0).getItems()) {
					addTableItem(item, tableItem, idx, tableHolder.teamsContainer, true, hasLegs, hasDefaultStats);
					idx++;
				}
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		// An empty list shows just the loading header, at any position.
		if(data.size() == 0) { return 0;}

		if(headersMap != null && headersMap.containsKey(position)) {
			return headersMap.get(position);
		}

		final Element item = getItem(position);

		if(item instanceof Match) {
			return 1;
		} else if(item instanceof Player) {
			return 6;
		} else if(item instanceof Referee) {
			return 20;
		} else {
			// Anything else is type 5 and is bound as a Competition standings table.
			return 5;
		}
	}

	public void updateSelectedItems(ArrayList<Long> selectedItems) {
		// Swaps the list reference; rows pick it up when they are next bound.
		this.selectedItems = selectedItems;
	}
}
