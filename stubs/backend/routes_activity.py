# Stand-in backend endpoints for union activities (工会活动) and the step counter (健步走).
import time
from core import route, reply, state, file_url, page
from routes_start import today

# Colleagues have walked today already: their seeded counts count as today's uploads.
for member_id, steps in state.get('steps_today', {}).items():
    state.setdefault('steps', {}).setdefault(member_id, {})[today()] = steps


def now():
    return time.strftime('%Y-%m-%d %H:%M:%S')


def find_activity(activity_id):
    return next((a for a in state['activities'] if a['id'] == int(activity_id)), None)


def status(a):
    """1 coming, 2 open for applications, 3 closed or full, 4 over."""
    if now() >= a['end_time']:
        return 4
    if now() < a['apply_start_time']:
        return 1
    if now() <= a['apply_end_time'] and len(a['applicants']) < a['total_num']:
        return 2
    return 3


def activity_rows(req, m, only_mine):
    rows = [{'id': a['id'], 'name': a['name'], 'apply_start_time': a['apply_start_time'], 'apply_end_time': a['apply_end_time'],
             'start_time': a['start_time'], 'end_time': a['end_time'], 'status': status(a), 'total_num': str(a['total_num']),
             'apply_num': str(len(a['applicants'])), 'is_apply': '1' if m['member_id'] in a['applicants'] else '0',
             'cover': file_url(req, a['cover']), 'created_at': a['created_at'], 'updated_at': a['updated_at']}
            for a in state['activities'] if not only_mine or m['member_id'] in a['applicants']]
    return reply(0, '成功', {'data': rows[:int(req.param('limit', 10))]})


@route('GET', 'activity')
def activity_list(req):
    m = req.member()
    return reply(1, '请重新登录') if m is None else activity_rows(req, m, False)


@route('GET', 'my_activity')
def my_activity(req):
    m = req.member()
    return reply(1, '请重新登录') if m is None else activity_rows(req, m, True)


@route('GET', r'activity/(\d+)')
def activity_page(req, activity_id):
    a = find_activity(activity_id)
    if a is None:
        return reply(2, '活动不存在')
    return page(a['name'], '报名 %s 至 %s' % (a['apply_start_time'], a['apply_end_time']),
                '活动 %s 至 %s' % (a['start_time'], a['end_time']), a['content'])


@route('PUT', r'activity/(\d+)/apply')
def activity_apply(req, activity_id):
    m, a = req.member(), find_activity(activity_id)
    if m is None:
        return reply(1, '请重新登录')
    if a is None:
        return reply(2, '活动不存在')
    if m['member_id'] in a['applicants']:
        return reply(3, '您已报名')
    if now() < a['apply_start_time']:
        return reply(4, '报名尚未开始')
    if now() > a['apply_end_time'] or now() >= a['start_time']:
        return reply(5, '报名已截止')
    if len(a['applicants']) >= a['total_num']:
        return reply(6, '名额已满')
    a['applicants'].append(m['member_id'])
    return reply(0, '报名成功')


@route('PUT', r'activity/(\d+)/cancel')
def activity_cancel(req, activity_id):
    m, a = req.member(), find_activity(activity_id)
    if m is None:
        return reply(1, '请重新登录')
    if a is None:
        return reply(2, '活动不存在')
    if m['member_id'] not in a['applicants']:
        return reply(3, '您未报名')
    a['applicants'].remove(m['member_id'])
    a.setdefault('cancels', []).append({'member_id': m['member_id'], 'remark': req.param('remark', '')})
    return reply(0, '取消成功')


def step_id(member_id, date):
    """Each member's day of steps gets a number the first time it is listed."""
    ids = state.setdefault('step_ids', [])
    key = '%s/%s' % (member_id, date)
    if key not in ids:
        ids.append(key)
    return ids.index(key) + 1


@route('GET', 'step_record')
def step_record(req):
    m = req.member()
    if m is None:
        return reply(1, '请重新登录')
    days = state.setdefault('steps', {}).get(str(m['member_id']), {})
    return reply(0, '成功', [{'created_at': d + ' 00:00:00', 'step_number': n} for d, n in days.items()])


@route('GET', 'dept_step_ranking')
def dept_step_ranking(req):
    me = req.member()
    if me is None:
        return reply(1, '请重新登录')
    steps, praises, day = state.setdefault('steps', {}), state.setdefault('praises', {}), today()
    walkers = [m for m in state['members'] if m['dept'] == me['dept'] and day in steps.get(str(m['member_id']), {})]
    walkers.sort(key=lambda m: -steps[str(m['member_id'])][day])
    dept = [{'member_name': m['name'], 'step_number': steps[str(m['member_id'])][day],
             'praise_number': praises.get('%s/%s' % (m['member_id'], day), 0), 'step_id': step_id(m['member_id'], day)} for m in walkers]
    rank = next((i + 1 for i, m in enumerate(walkers) if m is me), len(walkers) + 1)
    self_row = {'member_name': me['name'], 'step_number': steps.get(str(me['member_id']), {}).get(day, 0), 'dept_ranking': rank,
                'praise_number': praises.get('%s/%s' % (me['member_id'], day), 0)}
    return reply(0, '成功', {'self': self_row, 'dept': dept})


@route('GET', 'step_praise')
def step_praise(req):
    if req.member() is None:
        return reply(1, '请重新登录')
    ids, n = state.setdefault('step_ids', []), int(req.param('step_id', 0))
    if not 0 < n <= len(ids):
        return reply(2, '记录不存在')
    praises = state.setdefault('praises', {})
    praises[ids[n - 1]] = praises.get(ids[n - 1], 0) + 1
    return reply(0, '点赞成功')
