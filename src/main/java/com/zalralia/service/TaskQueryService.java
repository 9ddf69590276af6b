/*
 * Reads Task records and returns them singly or page by page, mostly scoped to a filial and with
 * each task's tag list filled in from the task-tag join table. The filter-driven lista and
 * pesquisa pick one repository query from a filter keyword and from whether any tag ids were
 * passed: with no tags TaskRepository answers, with tags the join-table repository does. Both
 * build their paging through getPageRequestOrder, which keeps the page number and size and sorts
 * on the task id in the requested direction, then load each returned task's tags with one extra
 * lookup per task. pesquisa adds a text term and first tries a numeric term as a task id. The only
 * shared state is the two injected repositories.
 */
package com.zalralia.service;

import com.zalralia.def.DefaultOrder;
import com.zalralia.domain.empresa.Task;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.TaskRepository;
import com.zalralia.repository.empresa.TaskTagJoinTableRepository;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class TaskQueryService {

    @Lazy
    @Inject
    private TaskRepository taskRepository;

    /**
     * Join-table repository with two roles here: findByTaskId supplies the tag list set on each
     * returned task, and its ...AndTags queries replace the TaskRepository queries whenever a
     * caller passes at least one tag id. It is injected lazily in the same way as taskRepository.
     */
    @Lazy
    @Inject
    private TaskTagJoinTableRepository taskTagJoinTableRepository;


    /**
     * Returns the task with that id, or null when none exists. There is no filial check and the
     * tags are not loaded; findById(int, int) does both.
     */
    public Task getOne(Integer codigo) {
        // orElse(null) turns the repository's empty Optional into the null that callers of getOne
        // must test for.
        return taskRepository.findById(codigo).orElse(null);
    }

    /**
     * Same lookup as getOne, but the absent case stays an empty Optional instead of null, and the
     * tags are likewise left unloaded.
     */
    public Optional<Task> findById(Integer codigo) {
        return taskRepository.findById(codigo);
    }

    /**
     * Finds a task only when it has both the given filial and the given id, so an id that belongs
     * to another filial yields an empty Optional. When found, the tags are attached before
     * returning, so the caller gets a complete task from one call.
     */
    public Optional<Task> findById(int filial, int id) {
        // Both keys are primitive ints, so neither can be null at this point; a caller holding an
        // Integer would unbox it, and a null Integer would throw before this line.
        Optional<Task> byFilialIdAndId = taskRepository.findByFilialIdAndId(filial, id);
        // The tag list comes from a second query keyed by the found task's own id. get() returns
        // the same object held by the Optional each time, so the Optional returned below carries
        // the tags set here.
        if (byFilialIdAndId.isPresent())
            byFilialIdAndId.get().setTags(taskTagJoinTableRepository.findByTaskId(byFilialIdAndId.get().getId()));
        // When no task matches both keys, the empty Optional goes back unchanged and the tag query
        // is never run.
        return byFilialIdAndId;
    }

    /**
     * Returns one page of tasks from the whole table, across every filial and without tag lists.
     * Only the page number and size of the given Pageable are used.
     */
    public Page<Task> lista(Pageable pageable, Boolean desativado) {

        // Any sort on the incoming Pageable is dropped and replaced by id, then title, both
        // ascending, because Sort.by with bare property names uses the default ascending
        // direction. Example: page 1, size 5, sorted by title descending becomes page 1, size 5,
        // sorted by id asc then title asc.
        Pageable pageRequest = PageRequest.of(pageable.getPageNumber(), pageable.getPageSize(), Sort.by("id", "title"));
        // The returned Page carries the repository's total for the whole task table along with
        // this page's content; the tasks' tag lists are not filled in here.
        return taskRepository.findAll( pageRequest);

    }

    /**
     * Lists one page of a filial's tasks, narrowed by a filter keyword and optionally by tag ids.
     * page is zero-based and size is the page length; both go to PageRequest.of, which throws
     * IllegalArgumentException for a negative page or a size below one before any query runs.
     * Every task on the returned page has its tags filled in.
     */
    public Page<Task> lista(String direction, String order, int filial, String filter, List<Integer> tags, int page, int size) {
        // Set by exactly one branch of the switch below. Every case, default included, assigns it
        // on both the tagged and untagged paths, which is what allows the tag loop after the
        // switch to read it.
        Page<Task> taskPage;

        // The keyword is matched case-sensitively against the labels, so "read" or "Done" fall to
        // default. A null filter makes the String switch throw NullPointerException before any
        // query. Each case has the same shape: no tags means a TaskRepository query sorted on id,
        // one or more tags means a join-table query sorted on task.id.
        switch (filter) {

            // ALL applies no flag condition, only the filial and, when given, the tag ids.
            case "ALL":
                // ListUtils.emptyIfNull turns a null tag list into an empty one, so null and []
                // both take the untagged path, while a list such as [4, 7] takes the join-table
                // path.
                if (ListUtils.emptyIfNull(tags).size()==0) {
                    // The requested order name is looked up among the DefaultOrder constants
                    // ignoring case, so "codigo" matches CODIGO and an unknown or null name gives
                    // NENHUM. The resulting order is handed to getPageRequestOrder, where only
                    // direction shapes the sort.
                    taskPage = taskRepository.findByFilialId(filial, getPageRequestOrder(direction, Arrays.asList(DefaultOrder.values())
                                                                                                         .stream()
                                                                                                         .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
                                                                                                         .findAny()
                                                                                                         .orElse(DefaultOrder.NENHUM),
                                                                                    PageRequest.of(page, size)));
                } else {
                    // The tag-table queries fall back to CODIGO instead of NENHUM, and sort on
                    // "task.id" rather than "id".
                    taskPage = taskTagJoinTableRepository.findByFilialIdAndTags(filial, tags, getPageRequestOrder("task.id", direction, Arrays.asList(DefaultOrder.values())
                                                                                                                          .stream()
                                                                                                                          .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
                                                                                                                          .findAny()
                                                                                                                          .orElse(DefaultOrder.CODIGO),
                                                                                                     PageRequest.of(page, size))
                                                        );
                }
                break;
            // READ passes true as the read flag to whichever repository is chosen, so only tasks
            // marked read come back; UNREAD below runs the same pair of queries with false.
            case "READ":
                // Same tag test as in ALL: a null or empty list stays in TaskRepository, anything
                // else moves to the join table.
                if (ListUtils.emptyIfNull(tags).size()==0) {
                    // Arguments go filial, then the read flag, then the paging built from
                    // direction and the resolved order.
                    taskPage = taskRepository.findByFilialIdAndRead(filial, true, getPageRequestOrder(direction, Arrays.asList(DefaultOrder.values())
                                                                                                         .stream()
                                                                                                         .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
                                                                                                         .findAny()
                                                                                                         .orElse(DefaultOrder.NENHUM),
                                                                                    PageRequest.of(page, size)));
                } else {
                    // In lista the join-table read query takes filial, flag, tags, paging.
                    // pesquisa calls a same-named overload with term, filial, tags, flag, paging,
                    // so the argument order identifies which of the two is meant.
                    taskPage = taskTagJoinTableRepository.findByFilialIdAndReadAndTags(filial,
                                                                                       true,
                                                                                       tags,
                                                                                       getPageRequestOrder("task.id", direction, Arrays.asList(DefaultOrder.values())
                                                                                                                            .stream()
                                                                                                                            .filter(val -> StringUtils.equalsIgnoreCase(val.name(),
                                                                                                                                                                        order))
                                                                                                                            .findAny()
                                                                                                                            .orElse(DefaultOrder.CODIGO),
                                                                                                       PageRequest.of(
                                                                                                               page,
                                                                                                               size))
                                                            );

                }
                break;
            // UNREAD mirrors READ with the read flag set to false on both paths.
            case "UNREAD":
                // The untagged branch is the same findByFilialIdAndRead used by READ; only the
                // boolean differs.
                if (ListUtils.emptyIfNull(tags).size()==0) {
                    taskPage = taskRepository.findByFilialIdAndRead(filial, false, getPageRequestOrder(direction, Arrays.asList(DefaultOrder.values())
                                                                                                          .stream()
                                                                                                          .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
                                                                                                          .findAny()
                                                                                                          .orElse(DefaultOrder.NENHUM)
            ,PageRequest.of(page, size)));
                } else {
                    // Tagged UNREAD reuses findByFilialIdAndReadAndTags with false in the flag
                    // slot, which here is the second argument.
                    taskPage = taskTagJoinTableRepository.findByFilialIdAndReadAndTags(filial,
                                                                                       false,
                                                                                       tags ,  getPageRequestOrder("task.id", direction, Arrays.asList(DefaultOrder.values())
                                                                                                                            .stream()
                                                                                                                            .filter(val -> StringUtils.equalsIgnoreCase(val.name(),
                                                                                                                                                                        order))
                                                                                                                            .findAny()
                                                                                                                            .orElse(DefaultOrder.CODIGO),
                                                                                                          PageRequest.of(page, size))
                                                            );
                }

                break;
            // IMPORTANT selects on the important flag being true, through
            // findByFilialIdAndImportant or, with tags, findByFilialIdAndImportantAndTags.
            case "IMPORTANT":
                if (ListUtils.emptyIfNull(tags).size()==0) {

                    // Filial, flag true, then paging; the order resolves to NENHUM when the name
                    // matches no DefaultOrder constant.
                    taskPage = taskRepository.findByFilialIdAndImportant(filial, true, getPageRequestOrder(direction, Arrays.asList(DefaultOrder.values())
                                                                                                                 .stream()
                                                                                                                 .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
                                                                                                                 .findAny()
                                                                                                                 .orElse(DefaultOrder.NENHUM),
                                                                                                     PageRequest.of(page, size)));
                } else {
                    // Tagged form: filial, flag, tags, paging sorted on task.id.
                    taskPage = taskTagJoinTableRepository.findByFilialIdAndImportantAndTags(filial,
                                                                                            true,
                                                                                            tags,
                                                                                            getPageRequestOrder("task.id", direction, Arrays.asList(DefaultOrder.values())
                                                                                                                                 .stream()
                                                                                                                                 .filter(val -> StringUtils.equalsIgnoreCase(val.name(),
                                                                                                                                                                             order))
                                                                                                                                 .findAny()
                                                                                                                                 .orElse(DefaultOrder.CODIGO),
                                                                                                               PageRequest.of(
                                                                                                                       page,
                                                                                                                       size))
                                                            );
                }
                break;
            // UNIMPORTANT passes false to the same two important-flag queries that IMPORTANT uses.
            case "UNIMPORTANT":
                if (ListUtils.emptyIfNull(tags).size()==0) {
                    // Untagged, important flag false, paging sorted on id in the requested
                    // direction.
                    taskPage = taskRepository.findByFilialIdAndImportant(filial, false, getPageRequestOrder(direction, Arrays.asList(DefaultOrder.values())
                                                                                                                  .stream()
                                                                                                                  .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
                                                                                                                  .findAny()
                                                                                                                  .orElse(DefaultOrder.NENHUM)
                                                                                                         ,PageRequest.of(page,
                                                                                                                         size)));
                } else {
                    // Tagged, important flag false, tags in the third slot, sorting on task.id.
                    taskPage = taskTagJoinTableRepository.findByFilialIdAndImportantAndTags(filial,
                                                                                            false,
                                                                                            tags, getPageRequestOrder("task.id", direction, Arrays.asList(DefaultOrder.values())
                                                                                                                               .stream()
                                                                                                                               .filter(val -> StringUtils.equalsIgnoreCase(val.name(),
                                                                                                                                                  order))
                                                                                                                               .findAny()
                                                                                                                               .orElse(DefaultOrder.CODIGO),
                                                                                                             PageRequest.of(
                                                                                                                     page,
                                                                                                                     size)));
                }
                break;
            case "DONE":
                if (ListUtils.emptyIfNull(tags).size()==0) {
                    // Untagged DONE: filial, flag true, paging.
                    taskPage = taskRepository.findByFilialIdAndDone(filial, true, getPageRequestOrder(direction, Arrays.asList(DefaultOrder.values())
                                                                                                             .stream()
                                                                                                             .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
                                                                                                             .findAny()
                                                                                                             .orElse(DefaultOrder.NENHUM)
                            ,PageRequest.of(page, size)));
                } else {
                    // Tagged DONE: filial, flag true, tags, paging on task.id; the argument order
                    // matches the other lista join-table calls.
                    taskPage = taskTagJoinTableRepository.findByFilialIdAndDoneAndTags(filial, true, tags, getPageRequestOrder("task.id", direction, Arrays.asList(DefaultOrder.values())
                                                                                                                                 .stream()
                                                                                                                                 .filter(val -> StringUtils.equalsIgnoreCase(val.name(),
                                                                                                                                                                             order))
                                                                                                                                 .findAny()
                                                                                                                                 .orElse(DefaultOrder.CODIGO),
                                                                                                                               PageRequest.of(
                                                                                                                                       page,
                                                                                                                                       size)));
                }

                break;
            case "TODO":
                if (ListUtils.emptyIfNull(tags).size()==0) {
                    taskPage = taskRepository.findByFilialIdAndDone(filial, false, getPageRequestOrder(direction, Arrays.asList(DefaultOrder.values())
                                                                                                              .stream()
                                                                                                              .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
                                                                                                              .findAny()
                                                                                                              .orElse(DefaultOrder.NENHUM)
                            ,PageRequest.of(page, size)));
                } else {
                    taskPage = taskTagJoinTableRepository.findByFilialIdAndDoneAndTags(filial, false, tags, getPageRequestOrder("task.id", direction, Arrays.asList(DefaultOrder.values())
                                                                                                                                      .stream()
                                                                                                                                      .filter(val -> StringUtils.equalsIgnoreCase(val.name(),
                                                                                                                                                                                  order))
                                                                                                                                      .findAny()
                                                                                                                                      .orElse(DefaultOrder.CODIGO),
                                                                                                                    PageRequest.of(
                                                                                                                            page,
                                                                                                                            size)));
                }

                break;
            // STARRED and UNSTARRED pass true and false for the starred flag, to
            // findByFilialIdAndStarred or findByFilialIdAndStarredAndTags.
            case "STARRED":
                if (ListUtils.emptyIfNull(tags).size()==0) {
                    // Untagged STARRED: filial, flag true, paging sorted on id.
                    taskPage = taskRepository.findByFilialIdAndStarred(filial, true, getPageRequestOrder(direction, Arrays.asList(DefaultOrder.values())
                                                                                                                 .stream()
                                                                                                                 .filter(val -> StringUtils.equalsIgnoreCase(val.name(),
                                                                                                                                                             order))
                                                                                                                 .findAny()
                                                                                                                 .orElse(DefaultOrder.NENHUM),
                                                                                                     PageRequest.of(page,
                                                                                                                    size)));
                } else {
                    // Tagged STARRED: filial, flag true, tags, paging sorted on task.id.
                    taskPage = taskTagJoinTableRepository.findByFilialIdAndStarredAndTags(filial,
                                                                                          true,
                                                                                          tags,
                                                                                          getPageRequestOrder("task.id", direction, Arrays.asList(DefaultOrder.values())
                                                                                                                               .stream()
                                                                                                                               .filter(val -> StringUtils.equalsIgnoreCase(val.name(),
                                                                                                                                                                           order))
                                                                                                                               .findAny()
                                                                                                                               .orElse(DefaultOrder.CODIGO),
                                                                                                                             PageRequest.of(page, size)));
                }
                break;
            // UNSTARRED: the same two starred queries with the flag false.
            case "UNSTARRED":
                if (ListUtils.emptyIfNull(tags).size()==0) {
                    taskPage = taskRepository.findByFilialIdAndStarred(filial, false, getPageRequestOrder(direction, Arrays.asList(DefaultOrder.values())
                                                                                                                   .stream()
                                                                                                                   .filter(val -> StringUtils.equalsIgnoreCase(val.name(),
                                                                                                                                                               order))
                                                                                                                   .findAny()
                                                                                                                   .orElse(DefaultOrder.NENHUM)
                            ,PageRequest.of(page,
                                                    size)));
                } else {
                    // Tagged UNSTARRED: filial, false, tags, paging.
                    taskPage = taskTagJoinTableRepository.findByFilialIdAndStarredAndTags(filial,
                                                                                          false,
                                                                                          tags, getPageRequestOrder("task.id", direction, Arrays.asList(DefaultOrder.values())
                                                                                                                                .stream()
                                                                                                                                .filter(val -> StringUtils.equalsIgnoreCase(val.name(),
                                                                                                                                                                            order))
                                                                                                                                .findAny()
                                                                                                                                .orElse(DefaultOrder.CODIGO)
            ,PageRequest.of(page, size)));
                }

                break;
            // Any other keyword, such as "all" or "Starred", gives the same unflagged listing as
            // ALL, tag restriction included when tags are given.
            default:
                // Same two queries as the ALL case, chosen by the same empty-or-null tag test.
                if (ListUtils.emptyIfNull(tags).size()==0) {
                    taskPage = taskRepository.findByFilialId(filial, getPageRequestOrder(direction, Arrays.asList(DefaultOrder.values())
                                                                                                         .stream()
                                                                                                         .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
                                                                                                         .findAny()
                                                                                                         .orElse(DefaultOrder.NENHUM),
                                                                                             PageRequest.of(page, size)));
                } else {
                    // Join-table listing by filial and tags only, sorted on task.id.
                    taskPage = taskTagJoinTableRepository.findByFilialIdAndTags(filial, tags, getPageRequestOrder("task.id", direction, Arrays.asList(DefaultOrder.values())
                                                                                                                          .stream()
                                                                                                                          .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
                                                                                                                          .findAny()
                                                                                                                          .orElse(DefaultOrder.CODIGO),
                                                                                                             PageRequest.of(page, size)));
                }
                break;
        }
        // Each task on the page gets its tags from its own findByTaskId query, so a page of 20
        // tasks costs 20 more queries after the main one. The parallel stream spreads these calls
        // over the common fork-join pool; forEach is terminal and returns only after every task is
        // handled, so the page is complete when returned, and each task object is touched by one
        // thread only.
        taskPage.getContent().parallelStream().forEach(task -> task.setTags(taskTagJoinTableRepository.findByTaskId(task.getId())));
        // Total count and paging details come unchanged from the repository query; only the tag
        // lists inside the content were set.
        return taskPage;
    }

    /**
     * Same filter keywords and tag handling as lista, plus a search term matched against task
     * title and note; a purely numeric term is first tried as a task id. Unlike lista, the default
     * branch here ignores the tag list.
     */
    public Page<Task> pesquisa(String direction, String order, int filial, String filter, List<Integer> tags, int page, int size, String search, boolean desativado) {

        // StringUtils.isNumeric is true only for a non-empty string made of digits, so "42"
        // qualifies while "", null, "-42" and "4.2" go straight to text search.
        if (StringUtils.isNumeric(search)) {
            // Integer.valueOf throws for digit strings beyond int range, such as "3000000000".
            // With Try.ofFailable and orElse(Optional.empty()) that failure becomes an empty
            // result, so such a term falls through to text search like any other.
            Optional<Task> task = Try.ofFailable(() -> taskRepository.findByFilialIdAndId(filial, Integer.valueOf(search))).orElse(Optional.empty());
            // An id match short-circuits everything else: the filter keyword, the tag list, page
            // and size are not applied to it.
            if (task.isPresent()) {
                // Tags are attached here because this early return skips the tag loop at the end
                // of the method.
                task.get().setTags(taskTagJoinTableRepository.findByTaskId(task.get().getId()));
                // The single task is wrapped in a one-element PageImpl built from the list alone,
                // so it reports one page holding one task. Example: search "42" requested with
                // page 3, size 10 still returns task 42 as the only element.
                return new PageImpl(Arrays.asList(task.get()));
                }
            }

        // Reached when the term is not numeric or no task in this filial has that id; a numeric
        // term that missed, say "42", is then matched as text like any other.
        Page<Task> taskPage;

        // As in lista, the keyword is matched case-sensitively and a null filter throws
        // NullPointerException. The term is upper-cased with StringUtils.upperCase before each
        // query; a null term stays null.
        switch (filter) {

            // ALL searches without a flag condition; with tags it uses the join table's
            // findByFilialIdAndTags overload that takes the term as its first argument.
            case "ALL":
                // Null or empty tags keep the search in TaskRepository, as in lista.
                if (ListUtils.emptyIfNull(tags).size()==0) {
                    // A task matches when its title or its note contains the term, which is
                    // upper-cased here, as the query expects.
                    taskPage =  taskRepository.findByFilialIdAndTitleContainingIgnoreCaseAndNoteContainingIgnoreCase(filial,StringUtils.upperCase(search),StringUtils.upperCase(search), getPageRequestOrder(direction, Arrays.asList(DefaultOrder.values())
                                                                                                                         .stream()
                                                                                                                         .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
                                                                                                                         .findAny()
                                                                                                                         .orElse(DefaultOrder.NENHUM),
                                                                                                             PageRequest.of(
                                                                                                                     page,
                                                                                                                     size)));
                } else {
                    // This overload takes the upper-cased term first, then filial, tags and
                    // paging, unlike lista's version that starts with the filial; sorting is on
                    // task.id.
                    taskPage = taskTagJoinTableRepository.findByFilialIdAndTags(StringUtils.upperCase(search), filial, tags, getPageRequestOrder("task.id", direction, Arrays.asList(DefaultOrder.values())
                                                                                                                                                     .stream()
                                                                                                                                                     .filter(val -> StringUtils.equalsIgnoreCase(
                                                                                                                                                             val.name(),
                                                                                                                                                             order))
                                                                                                                                                     .findAny()
                                                                                                                                                     .orElse(DefaultOrder.CODIGO),
                                                                                                                           PageRequest.of(
                                                                                                                                   page,
                                                                                                                                   size)));
                }
                break;
            // READ and UNREAD search with the read flag true and false. The untagged query
            // receives the term twice, once for the title condition and once for the note
            // condition.
            case "READ":
                if (ListUtils.emptyIfNull(tags).size()==0) {
                    taskPage =  taskRepository.findByFilialIdAndTitleContainingIgnoreCaseAndNoteContainingIgnoreCaseAndRead(filial,StringUtils.upperCase(search),StringUtils.upperCase(search), true, getPageRequestOrder(direction, Arrays.asList(DefaultOrder.values())
                                                                                                         .stream()
                                                                                                         .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
                                                                                                         .findAny()
                                                                                                         .orElse(DefaultOrder.NENHUM),
                                                                                    PageRequest.of(page, size)));
                } else {
                    // Join-table form: term, filial, tags, then the flag, which differs from
                    // lista's filial, flag, tags order on the same-named method.
                    taskPage = taskTagJoinTableRepository.findByFilialIdAndReadAndTags(StringUtils.upperCase(search), filial,
                                                                                       tags, true,
                                                                                       getPageRequestOrder("task.id", direction, Arrays.asList(DefaultOrder.values())
                                                                                                                            .stream()
                                                                                                                            .filter(val -> StringUtils.equalsIgnoreCase(val.name(),
                                                                                                                                                                        order))
                                                                                                                            .findAny()
                                                                                                                            .orElse(DefaultOrder.CODIGO),
                                                                                                       PageRequest.of(page, size)));

                }
                break;
            // UNREAD: the same two read-flag searches with false.
            case "UNREAD":
                if (ListUtils.emptyIfNull(tags).size()==0) {
                    taskPage =  taskRepository.findByFilialIdAndTitleContainingIgnoreCaseAndNoteContainingIgnoreCaseAndRead(filial,StringUtils.upperCase(search),StringUtils.upperCase(search), false, getPageRequestOrder(direction, Arrays.asList(DefaultOrder.values())
                                                                                                                          .stream()
                                                                                                                          .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
                                                                                                                          .findAny()
                                                                                                                          .orElse(DefaultOrder.NENHUM)
                            ,PageRequest.of(page, size)));
                } else {
                    // Tagged UNREAD search: term, filial, tags, false, paging on task.id.
                    taskPage = taskTagJoinTableRepository.findByFilialIdAndReadAndTags(StringUtils.upperCase(search), filial, tags, false, getPageRequestOrder("task.id", direction, Arrays.asList(DefaultOrder.values())
                                                                                                                                                                .stream()
                                                                                                                                                                .filter(val -> StringUtils.equalsIgnoreCase(
                                                                                                                                                                        val.name(),
                                                                                                                                                                        order))
                                                                                                                                                                .findAny()
                                                                                                                                                                .orElse(DefaultOrder.CODIGO)
                            ,PageRequest.of(page, size)));
                }

                break;
            // IMPORTANT and UNIMPORTANT search with the important flag true and false.
            case "IMPORTANT":
                if (ListUtils.emptyIfNull(tags).size()==0) {

                    // Untagged: filial, term for title, term for note, flag, paging on id.
                    taskPage = taskRepository.findByFilialIdAndTitleContainingIgnoreCaseAndNoteContainingIgnoreCaseAndImportant(filial,StringUtils.upperCase(search),StringUtils.upperCase(search),true, getPageRequestOrder(direction, Arrays.asList(DefaultOrder.values())
                                                                                                                 .stream()
                                                                                                                 .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
                                                                                                                 .findAny()
                                                                                                                 .orElse(DefaultOrder.NENHUM),
                                                                                                     PageRequest.of(page, size)));
                } else {
                    // Tagged: term, filial, tags, flag true, paging on task.id.
                    taskPage = taskTagJoinTableRepository.findByFilialIdAndImportantAndTags(StringUtils.upperCase(search), filial, tags,
                                                                                            true,
                                                                                            getPageRequestOrder("task.id", direction, Arrays.asList(DefaultOrder.values())
                                                                                                                                 .stream()
                                                                                                                                 .filter(val -> StringUtils.equalsIgnoreCase(val.name(),
                                                                                                                                                                             order))
                                                                                                                                 .findAny()
                                                                                                                                 .orElse(DefaultOrder.CODIGO),
                                                                                                               PageRequest.of(
                                                                                                                       page,
                                                                                                                       size))
                                                            );
                }
                break;
            // UNIMPORTANT: both important-flag searches with false.
            case "UNIMPORTANT":
                if (ListUtils.emptyIfNull(tags).size()==0) {
                    taskPage = taskRepository.findByFilialIdAndTitleContainingIgnoreCaseAndNoteContainingIgnoreCaseAndImportant(filial,StringUtils.upperCase(search),StringUtils.upperCase(search), false, getPageRequestOrder(direction, Arrays.asList(DefaultOrder.values())
                                                                                                                  .stream()
                                                                                                                  .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
                                                                                                                  .findAny()
                                                                                                                  .orElse(DefaultOrder.NENHUM)
                            ,PageRequest.of(page,
                                                                                                                 size)));
                } else {
                    // Tagged UNIMPORTANT search, same argument order as IMPORTANT with false.
                    taskPage = taskTagJoinTableRepository.findByFilialIdAndImportantAndTags(StringUtils.upperCase(search), filial, tags,
                                                                                            false,
                                                                                            getPageRequestOrder("task.id", direction, Arrays.asList(DefaultOrder.values())
                                                                                                                        .stream()
                                                                                                                        .filter(val -> StringUtils.equalsIgnoreCase(val.name(),
                                                                                                                                                                    order))
                                                                                                                        .findAny()
                                                                                                                        .orElse(DefaultOrder.CODIGO)
                            ,PageRequest.of(page, size)));
                }
                break;
            case "DONE":
                if (ListUtils.emptyIfNull(tags).size()==0) {
                    // Untagged DONE search with the flag true, sorted on id.
                    taskPage =  taskRepository.findByFilialIdAndTitleContainingIgnoreCaseAndNoteContainingIgnoreCaseAndDone(filial,StringUtils.upperCase(search),StringUtils.upperCase(search), true, getPageRequestOrder(direction, Arrays.asList(DefaultOrder.values())
                                                                                                                 .stream()
                                                                                                                 .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
                                                                                                                 .findAny()
                                                                                                                 .orElse(DefaultOrder.NENHUM),
                                                                                                     PageRequest.of(page,
                                                                                                                    size)));
                } else {
                    // Tagged DONE search: term, filial, tags, true, paging.
                    taskPage = taskTagJoinTableRepository.findByFilialIdAndDoneAndTags(StringUtils.upperCase(search), filial, tags, true,
                                                                                       getPageRequestOrder("task.id", direction, Arrays.asList(DefaultOrder.values())
                                                                                                                            .stream()
                                                                                                                            .filter(val -> StringUtils.equalsIgnoreCase(val.name(),
                                                                                                                                                                        order))
                                                                                                                            .findAny()
                                                                                                                            .orElse(DefaultOrder.CODIGO),
                                                                                                          PageRequest.of(page, size)));
                }
                break;
            case "TODO":
                if (ListUtils.emptyIfNull(tags).size()==0) {
                    taskPage =  taskRepository.findByFilialIdAndTitleContainingIgnoreCaseAndNoteContainingIgnoreCaseAndDone(filial,StringUtils.upperCase(search),StringUtils.upperCase(search), false, getPageRequestOrder(direction, Arrays.asList(DefaultOrder.values())
                                                                                                        .stream()
                                                                                                        .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
                                                                                                        .findAny()
                                                                                                        .orElse(DefaultOrder.NENHUM)
                            ,PageRequest.of(page, size)));
                } else {
                    taskPage = taskTagJoinTableRepository.findByFilialIdAndDoneAndTags(StringUtils.upperCase(search), filial, tags, false, getPageRequestOrder("task.id", direction, Arrays.asList(DefaultOrder.values())
                                                                                                                                                               .stream()
                                                                                                                                                               .filter(val -> StringUtils.equalsIgnoreCase(
                                                                                                                                                                       val.name(),
                                                                                                                                                                       order))
                                                                                                                                                               .findAny()
                                                                                                                                                               .orElse(DefaultOrder.CODIGO),
                                                                                                                                             PageRequest.of(
                                                                                                                                                     page,
                                                                                                                                                     size)));
                }

                break;
            // STARRED and UNSTARRED search with the starred flag true and false.
            case "STARRED":
                if (ListUtils.emptyIfNull(tags).size()==0) {
                    // Untagged STARRED search with the flag true.
                    taskPage =  taskRepository.findByFilialIdAndTitleContainingIgnoreCaseAndNoteContainingIgnoreCaseAndStarred(filial,StringUtils.upperCase(search),StringUtils.upperCase(search), true, getPageRequestOrder(direction, Arrays.asList(DefaultOrder.values())
                                                                                                        .stream()
                                                                                                        .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
                                                                                                        .findAny()
                                                                                                        .orElse(DefaultOrder.NENHUM)
                            ,PageRequest.of(page, size)));
                } else {
                    // Tagged STARRED search: term, filial, tags, true, paging.
                    taskPage = taskTagJoinTableRepository.findByFilialIdAndStarredAndTags(StringUtils.upperCase(search), filial, tags, true, getPageRequestOrder("task.id", direction, Arrays.asList(DefaultOrder.values())
                                                                                                                                                                  .stream()
                                                                                                                                                                  .filter(val -> StringUtils.equalsIgnoreCase(
                                                                                                                                                                          val.name(),
                                                                                                                                                                          order))
                                                                                                                                                                  .findAny()
                                                                                                                                                                  .orElse(DefaultOrder.CODIGO),
                                                                                                                                                PageRequest.of(
                                                                                                                                                        page,
                                                                                                                                                        size)));
                }
                break;
            // UNSTARRED: both starred-flag searches with false.
            case "UNSTARRED":
                if (ListUtils.emptyIfNull(tags).size()==0) {
                    taskPage =  taskRepository.findByFilialIdAndTitleContainingIgnoreCaseAndNoteContainingIgnoreCaseAndStarred(filial,StringUtils.upperCase(search),StringUtils.upperCase(search), false, getPageRequestOrder(direction, Arrays.asList(DefaultOrder.values())
                                                                                        .stream()
                                                                                        .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
                                                                                        .findAny()
                                                                                        .orElse(DefaultOrder.NENHUM)
                            ,PageRequest.of(page, size)));
                } else {
                    // Tagged UNSTARRED search: term, filial, tags, false, paging on task.id.
                    taskPage = taskTagJoinTableRepository.findByFilialIdAndStarredAndTags(StringUtils.upperCase(search), filial, tags, false, getPageRequestOrder("task.id", direction, Arrays.asList(DefaultOrder.values())
                                                                                                                                                                   .stream()
                                                                                                                                                                   .filter(val -> StringUtils.equalsIgnoreCase(
                                                                                                                                                                           val.name(),
                                                                                                                                                                           order))
                                                                                                                                                                   .findAny()
                                                                                                                                                                   .orElse(DefaultOrder.CODIGO),
                                                                                                                                                 PageRequest.of(
                                                                                                                                                         page,
                                                                                                                                                         size)));
                }

                break;
            // Any unlisted keyword runs the plain term search with no flag and no tag restriction,
            // even when tags were passed. Example: filter "all" with tags [5] returns matches
            // whatever their tags, while "ALL" with [5] goes through the join table.
            default:
                    taskPage =  taskRepository.findByFilialIdAndTitleContainingIgnoreCaseAndNoteContainingIgnoreCase(filial,StringUtils.upperCase(search),StringUtils.upperCase(search),
                                                                                                                    getPageRequestOrder(direction, Arrays.asList(DefaultOrder.values())
                                                                                                         .stream()
                                                                                                         .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
                                                                                                         .findAny()
                                                                                                         .orElse(DefaultOrder.NENHUM)
                            ,PageRequest.of(page,
                                                                                                                    size)));
                break;
        }
        // Tags are loaded per task exactly as at the end of lista, one query per task on the page;
        // the numeric id path returned earlier and loaded its own.
        taskPage.getContent().parallelStream().forEach(task -> task.setTags(taskTagJoinTableRepository.findByTaskId(task.getId())));
        return taskPage;
    }

    /**
     * Builds the paging request actually sent to the queries on Task. Only the page number and size
     * are taken from pageRequest; any sort it carried is replaced. For example, direction "asc"
     * and page 2 of size 10 give page 2, size 10, sorted by id ascending, whatever the order.
     */
    public PageRequest getPageRequestOrder(String direction, DefaultOrder order, PageRequest pageRequest) {
        // Delegates with "id", the path that TaskRepository's paged queries sort on.
        return getPageRequestOrder("id", direction, order, pageRequest);
    }

    /**
     * idPath names the task's id as the receiving query sees it: "id" on Task, "task.id" in the
     * tag-table queries, which group by t.task.
     */
    private PageRequest getPageRequestOrder(String idPath, String direction, DefaultOrder order, PageRequest pageRequest) {

        // Ascending only when direction equals "ASC" ignoring case, so "asc" and "Asc" qualify
        // too. Null, empty, "up" or any other text gives descending, since
        // StringUtils.equalsIgnoreCase returns false for null instead of throwing.
        Sort.Direction dir =
                StringUtils.equalsIgnoreCase(direction, "ASC")
                ?
                Sort.Direction.ASC
                                       :
                Sort.Direction.DESC;
        // Every order sorts by the task's id.
        Sort orders = Sort.by(dir, idPath);

        // The page number and size are copied unchanged from the incoming request. Example: page
        // 0, size 25, direction "desc" and idPath "task.id" give page 0, size 25, sorted by
        // task.id descending.
        return PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), orders);

    }
}
