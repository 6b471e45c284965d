# Stand-in backend endpoints for an article's likes and comments.
from core import route, reply, state, file_url


def find_article(article_id):
    return next((a for a in state['articles'] if a['article_id'] == int(article_id)), None)


@route('GET', r'article_show/(\d+)')
def article_show(req, article_id):
    a = find_article(article_id)
    if a is None:
        return reply(1, '文章不存在')
    return reply(0, '成功', {'like_num': a['like_num']})


@route('POST', r'article/(\d+)/like')
def article_like(req, article_id):
    a = find_article(article_id)
    if req.member() is None:
        return reply(1, '请重新登录')
    if a is None:
        return reply(2, '文章不存在')
    a['like_num'] += 1
    return reply(0, '点赞成功')


@route('GET', 'article_comment')
def comment_list(req):
    if req.member() is None:
        return reply(1, '请重新登录')
    article_id, limit = int(req.param('article_id', 0)), int(req.param('limit', 10))
    members = {m['member_id']: m for m in state['members']}
    rows = [{'id': c['id'], 'member_name': members[c['member_id']]['name'], 'content': c['content'],
             'portrait': file_url(req, members[c['member_id']]['picture'])}
            for c in reversed(state['comments']) if c['article_id'] == article_id]
    return reply(0, '成功', {'total': len(rows), 'data': rows[:limit]})


@route('POST', 'article_comment')
def comment_post(req):
    m = req.member()
    if m is None:
        return reply(1, '请重新登录')
    if find_article(req.param('article_id', 0)) is None:
        return reply(2, '文章不存在')
    if not req.param('content'):
        return reply(3, '评论内容不能为空')
    state['comments'].append({'id': max([c['id'] for c in state['comments']] + [0]) + 1, 'article_id': int(req.param('article_id')),
                              'member_id': m['member_id'], 'content': req.param('content')})
    return reply(0, '评论成功')
