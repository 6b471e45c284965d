# Stand-in backend endpoints for the video and music lists of 道德讲堂 (and the albums of 革命老歌).
from core import route, reply, state, file_url


def limit(req):
    return int(req.param('limit', 10))


def video_row(req, v):
    return dict(v, url=file_url(req, v['url']), cover_image=file_url(req, v['cover_image']))


def music_row(req, m):
    return dict(m, url=file_url(req, m['url']), image_url=file_url(req, m['image_url']))


@route('GET', 'video')
def video(req):
    if req.member() is None:
        return reply(1, '请重新登录')
    rows = [video_row(req, v) for v in state['videos'] if v['cate_id'] == int(req.param('cate_id', 0))]
    return reply(0, '成功', {'total': len(rows), 'data': rows[:limit(req)]})


@route('GET', 'music')
def music(req):
    rows = [music_row(req, m) for m in state['music'] if m['cate_id'] == int(req.param('cate_id', 0))]
    return reply(0, '成功', {'total': len(rows), 'data': rows[:limit(req)]})


@route('GET', 'music_special')
def music_special(req):
    rows = [dict(s, cover_image=file_url(req, s['cover_image'])) for s in state['music_specials']]
    return reply(0, '成功', {'total': len(rows), 'data': rows[:limit(req)]})


@route('GET', r'special/(\d+)/music')
def special_music(req, special_id):
    if not any(s['id'] == int(special_id) for s in state['music_specials']):
        return reply(1, '专辑不存在')
    rows = [music_row(req, m) for m in state['music'] if m['special_id'] == int(special_id)]
    return reply(0, '成功', {'total': len(rows), 'data': rows[:limit(req)]})
